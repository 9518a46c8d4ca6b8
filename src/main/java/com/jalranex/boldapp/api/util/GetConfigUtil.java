/*
 * Holds four feature flags (mobile clocking, app interchange, year calendar report, monthly
 * report) that the constructor sets together and setters can change one at a time; the object has
 * no other behaviour.
 */
package com.jalranex.boldapp.api.util;

public class GetConfigUtil {

    /**
     * There is no no-argument constructor, so every instance starts with all four flags chosen by
     * the caller.
     */
    private boolean isMobileClockingEnabled;
    private boolean showAppInterchange;
    private boolean isYearCalendarReportEnabled;
    private boolean isMonthlyReportEnabled;

    /**
     * Argument order matches the field order; all four are booleans, so swapped arguments compile
     * without any error.
     */
    public GetConfigUtil(boolean mobileClockingAllowed, boolean showAppInterchange, boolean yearCalendarReportAllowed, boolean monthlyReportAllowed) {
        this.isMobileClockingEnabled = mobileClockingAllowed;
        this.showAppInterchange = showAppInterchange;
        this.isYearCalendarReportEnabled = yearCalendarReportAllowed;
        this.isMonthlyReportEnabled = monthlyReportAllowed;
    }

    public boolean isMobileClockingEnabled() {
        return isMobileClockingEnabled;
    }

    public void setMobileClockingEnabled(boolean mobileClockingEnabled) {
        isMobileClockingEnabled = mobileClockingEnabled;
    }

    public boolean isShowAppInterchange() {
        return showAppInterchange;
    }

    public void setShowAppInterchange(boolean showAppInterchange) {
        this.showAppInterchange = showAppInterchange;
    }

    public boolean isYearCalendarReportEnabled() { return isYearCalendarReportEnabled; }

    public void setYearCalendarReportEnabled(boolean allowed) {
        isYearCalendarReportEnabled = allowed;
    }

    public boolean isMonthlyReportEnabled() {return isMonthlyReportEnabled;}

    public void setMonthlyReportEnabled(boolean monthlyReportEnabled) {isMonthlyReportEnabled = monthlyReportEnabled;}
}

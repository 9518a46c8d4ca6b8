/*
 * Result of the menu-options check posted on the EventBus: four feature flags, which stay false
 * unless set, and a result code.
 */
package com.jalranex.android.boldapp.usecase.clocking.event;

import com.jalranex.android.boldapp.base.event.IntentServiceEvent;

public class IsMenuOptionsEvent extends IntentServiceEvent {
    public boolean isEnabledClockings;
    public boolean isEnabledExchanges;
    public boolean isEnabledYearCalendarReport;
    public boolean isEnabledMonthlyReport;
    public int code;

    public IsMenuOptionsEvent(int code){
        this.code = code;
    }

}

/*
 * Turns one PersonalCounter into what a counter row shows: progress-bar values, labels, amount
 * texts with a unit suffix, and enabled, sign and visibility flags for each amount. The four
 * amounts (allowed, balance, request, enjoy) share the same private helpers, so their rules match.
 * Labels fall back to string resources through the stored context when the counter's own label is
 * empty. Every getter reads the counter afresh and nothing is cached.
 */
package com.jalranex.android.boldapp.usecase.permission.presenter;

import android.content.Context;
import android.view.View;

import com.jalranex.android.boldapp.R;
import com.jalranex.boldapp.api.bean.permission.PersonalCounter;

public class PermissionTypeCounterPresenter {

    private PersonalCounter personalCounter;
    private Context context;
    //In case this value is present, wont show the text
    private static final double noValue = -9999999.0;

    /**
     * Neither argument is checked; a null counter fails on the first getter, and a null context
     * fails only when a label falls back to a resource.
     */
    public PermissionTypeCounterPresenter(Context context, PersonalCounter personalCounter) {
        this.context = context;
        this.personalCounter = personalCounter;
    }

    public String getName() {
        return personalCounter.getName();
    }

    /**
     * The cast drops any fraction toward zero, so an allowed value of 22.5 gives a maximum of 22.
     */
    public int getMaxProgress() {
        return (int) personalCounter.getAllowed();
    }

    public int getProgress() {
        return (int) personalCounter.getBalance();
    }

    /**
     * The sum is taken in double before truncating, so a balance of 10.5 plus a request of 2.5
     * gives 13, where truncating each first would give 12.
     */
    public int getSecondaryProgress() {
        return (int) (personalCounter.getBalance() + personalCounter.getRequest());
    }

    public String getBalanceLabel() {
        // Only null or the exact empty string falls back to the resource, so a label made of
        // spaces is returned as is. The other three label getters follow the same rule.
        if (isNullOrEmpty(personalCounter.getBalanceLabel())) {
            return context.getResources().getString(R.string.counter_balance);
        } else {
            return personalCounter.getBalanceLabel();
        }
    }

    public String getBalanceText() {
        return getPrettyNumberStringWithUnit(personalCounter.getBalance());
    }

    public String getAllowedLabel() {
        if (isNullOrEmpty(personalCounter.getAllowedLabel())) {
            return context.getResources().getString(R.string.counter_allowed);
        } else {
            return personalCounter.getAllowedLabel();
        }
    }

    public String getAllowedText() {
        return getPrettyNumberStringWithUnit(personalCounter.getAllowed());
    }

    public String getRequestLabel() {
        if (isNullOrEmpty(personalCounter.getRequestLabel())) {
            return context.getResources().getString(R.string.counter_request);
        } else {
            return personalCounter.getRequestLabel();
        }
    }

    public String getRequestText() {
        return getPrettyNumberStringWithUnit(personalCounter.getRequest());
    }

    public String getEnjoyLabel() {
        if (isNullOrEmpty(personalCounter.getEnjoyLabel())) {
            return context.getResources().getString(R.string.counter_enjoy);
        } else {
            return personalCounter.getEnjoyLabel();
        }
    }

    public String getEnjoyText() {
        return getPrettyNumberStringWithUnit(personalCounter.getEnjoy());
    }

    /**
     * Also appended to every amount text, so any unit code other than 1 or 2 leaves the number
     * bare.
     */
    public String getUnit() {
        // Show d for unit "day" type and h for unit "hour" type
        // Otherwise, show nothing
        if (personalCounter.getUnit() == 1) {
            return "d";
        } else if (personalCounter.getUnit() == 2 ) {
            return "h";
        } else {
            //unknown unit
            return "";
        }
    }

    public boolean isBalanceTextEnabled() {
        // The comparison is exact: 0.0 and -0.0 disable the text, while 0.001 or the hidden-value
        // sentinel leave it enabled. The other three checks behave the same.
        if (personalCounter.getBalance() == 0) {
            return false;
        } else {
            return true;
        }
    }

    public boolean isAllowedTextEnabled() {
        if (personalCounter.getAllowed() == 0) {
            return false;
        } else {
            return true;
        }
    }

    public boolean isRequestTextEnabled() {
        if (personalCounter.getRequest() == 0) {
            return false;
        } else {
            return true;
        }
    }

    public boolean isEnjoyTextEnabled() {
        if (personalCounter.getEnjoy() == 0) {
            return false;
        } else {
            return true;
        }
    }

    public boolean isBalanceNegative() {
        return isNegative(personalCounter.getBalance());
    }

    public boolean isAllowedNegative() {
        return isNegative(personalCounter.getAllowed());
    }

    public boolean isRequestNegative() {
        return isNegative(personalCounter.getRequest());
    }

    public boolean isEnjoyNegative() {
        return isNegative(personalCounter.getEnjoy());
    }

    /**
     * View.GONE only on exact equality with the sentinel field, otherwise View.VISIBLE.
     */
    public int getAllowedVisibility() {
        return getViewVisibilityForValue(personalCounter.getAllowed());
    }

    public int getRequestVisibility() {
        return getViewVisibilityForValue(personalCounter.getRequest());
    }

    public int getEnjoyVisibility() {
        return getViewVisibilityForValue(personalCounter.getEnjoy());
    }

    public int getBalanceVisibility() {
        return getViewVisibilityForValue(personalCounter.getBalance());
    }

    /**
     * A whole number is printed without the ".0" that String.valueOf(double) adds, and then the
     * unit is appended. With unit 1, 7.0 gives "7d" and 7.25 gives "7.25d".
     */
    private String getPrettyNumberStringWithUnit(double valueToPrettyfy) {
        String auxvalue;

        // Shows the number without decimals when is an integer
        if (isInteger(valueToPrettyfy)) {
            auxvalue = String.valueOf((int) valueToPrettyfy);
        } else {
            auxvalue = String.valueOf(valueToPrettyfy);
        }
        return auxvalue.concat(getUnit());
    }

    private boolean isInteger(double value) {
        // Infinity equals its own floor, so the extra check sends it to the decimal branch, where
        // it prints as "Infinity". NaN fails the equality and prints as "NaN".
        return value == Math.floor(value) && !Double.isInfinite(value);
    }

    private boolean isNullOrEmpty(String text) {
        return text == null || text.equals("");
    }

    private int getViewVisibilityForValue(double value) {
        return value == noValue ? View.GONE : View.VISIBLE;
    }

    private boolean isNegative(double value) {
        return (value < 0);
    }
}

/*
 * Sends analytics events to Firebase Analytics, one public method per tracked action. Each method
 * fetches the FirebaseAnalytics instance for the given context, fills a new Bundle with fixed
 * string or boolean parameters and logs it under a fixed event name, so calls are independent and
 * need no setup or call order. Related actions share one event name and differ only in a parameter
 * key or value. The two push events and the force-update event attach the stored user identifier,
 * replaced by "unknown" when it is the test identifier or empty.
 */
package com.jalranex.android.boldapp.base.util;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.jalranex.android.boldapp.usecase.login.LoginActivity;
import com.jalranex.android.boldapp.utils.PrefsManager;

public class Tracker {

    /**
     * Readable labels for events and parameters; the track methods below log upper-case literals
     * such as "PERMISSION_REQUEST" instead, so editing these strings does not change what is sent.
     */
    private static final String PERMISSION_REQUEST = "Permission Request";
    private static final String STATUS = "Status";
    private static final String NEW_REQUEST_STARTED = "New request started";
    private static final String SUCCESS = "Success";
    private static final String FAILED = "Failed";
    private static final String COMING_FROM = "Coming from";

    private static final String EXCHANGE_REQUEST = "Exchange request";

    private static final String CALENDAR_NAVIGATION = "Calendar navigation";
    private static final String ARROW = "Arrow";
    private static final String CUSTOM_DATE = "Custom date";
    private static final String GO_TO_DATE = "Go to date";
    private static final String TODAY = "Today";

    public static final String USER_LOGOUT = "User logout";
    public static final String AUTO_LOGOUT = "Auto logout";
    private static final String LOGOUT = "Logout";
    private static final String METHOD = "Method";

    /**
     * Public screen names; trackContentView sends whatever screenName it receives as ITEM_NAME, so
     * a renamed screen shows up as a different item.
     */
    public static final String SCREEN_COUNTERS = "Counters";
    public static final String SCREEN_CALENDAR = "Calendar";
    public static final String SCREEN_PLAN_CALENDAR = "Plan calendar";
    public static final String SCREEN_CLOCKINGS = "Clockings";
    public static final String SCREEN_PERMISSIONS = "Permissions list";
    public static final String SCREEN_EXCHANGES = "Exchanges";
    public static final String SCREEN_EXCHANGES_DETAIL = "Exchanges detail";
    public static final String SCREEN_PROFILE = "Profile";
    public static final String SCREEN_LOGIN = "Login";
    public static final String SCREEN_MESSAGE = "Message";

    public static final String DIALOG_DAY_DETAIL = "Day detail dialog";

    private static final String PUSH_NOTIFICATION_RECEIVED = "Push notification received";
    private static final String APP_OPENED_FROM_PUSH = "App opened from push notification";

    /**
     * Uses Firebase's predefined LOGIN event with a custom boolean LOGIN_SUCCESS parameter, so
     * failed and successful attempts share one event.
     */
    public void trackLogin(Context context, boolean loginSuccess) {
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        Bundle bundle = new Bundle();
        bundle.putBoolean("LOGIN_SUCCESS", loginSuccess);
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.LOGIN, bundle);
    }

    /**
     * Logs the method string unchanged under METHOD in a custom LOGOUT event.
     */
    public void trackLogout(Context context, String method) {
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        Bundle bundle = new Bundle();
        bundle.putString("METHOD", method);
        mFirebaseAnalytics.logEvent("LOGOUT", bundle);
    }

    /**
     * Reports a screen view through the predefined VIEW_ITEM event, with the screen name as
     * ITEM_NAME.
     */
    public void trackContentView(Context context, String screenName) {
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, screenName);
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, bundle);
    }

    /**
     * Start of the permission-request flow: all three permission methods log PERMISSION_REQUEST
     * and are told apart by STATUS (NEW_REQUEST_STARTED, SUCCESS or FAILED); only this one records
     * where the request began, in COMING_FROM.
     */
    public void trackNewPermissionRequest(Context context, String comingFrom) {
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        Bundle bundle = new Bundle();
        bundle.putString("STATUS", "NEW_REQUEST_STARTED");
        bundle.putString("COMING_FROM", comingFrom);
        mFirebaseAnalytics.logEvent("PERMISSION_REQUEST", bundle);
    }

    public void trackNewPermissionRequestSuccess(Context context) {
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        Bundle bundle = new Bundle();
        bundle.putString("STATUS", "SUCCESS");
        mFirebaseAnalytics.logEvent("PERMISSION_REQUEST", bundle);
    }

    public void trackNewPermissionRequestFailed(Context context) {
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        Bundle bundle = new Bundle();
        bundle.putString("STATUS", "FAILED");
        mFirebaseAnalytics.logEvent("PERMISSION_REQUEST", bundle);
    }

    /**
     * Exchange requests mirror the permission trio under EXCHANGE_REQUEST, with the same STATUS
     * values but no origin parameter.
     */
    public void trackNewExchangeRequest(Context context) {
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        Bundle bundle = new Bundle();
        bundle.putString("STATUS", "NEW_REQUEST_STARTED");
        mFirebaseAnalytics.logEvent("EXCHANGE_REQUEST", bundle);
    }

    public void trackNewExchangeRequestSuccess(Context context) {
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        Bundle bundle = new Bundle();
        bundle.putString("STATUS", "SUCCESS");
        mFirebaseAnalytics.logEvent("EXCHANGE_REQUEST", bundle);
    }

    public void trackNewExchangeRequestFailed(Context context) {
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        Bundle bundle = new Bundle();
        bundle.putString("STATUS", "FAILED");
        mFirebaseAnalytics.logEvent("EXCHANGE_REQUEST", bundle);
    }

    /**
     * All three calendar methods log CALENDAR_NAVIGATION and are identified by the parameter key
     * and value: here key ARROW with value CUSTOM_DATE, while the go-to methods use key GO_TO_DATE
     * with CUSTOM_DATE or TODAY.
     */
    public void trackCalendarChangedMonth(Context context) {
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        Bundle bundle = new Bundle();
        bundle.putString("ARROW", "CUSTOM_DATE");
        mFirebaseAnalytics.logEvent("CALENDAR_NAVIGATION", bundle);
    }

    public void trackCalendarGoToDate(Context context) {
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        Bundle bundle = new Bundle();
        bundle.putString("GO_TO_DATE", "CUSTOM_DATE");
        mFirebaseAnalytics.logEvent("CALENDAR_NAVIGATION", bundle);
    }

    public void trackCalendarGoToToday(Context context) {
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        Bundle bundle = new Bundle();
        bundle.putString("GO_TO_DATE", "TODAY");
        mFirebaseAnalytics.logEvent("CALENDAR_NAVIGATION", bundle);
    }

    /**
     * Replaces the identifier before sending: a value equal to LoginActivity.TEST or an empty
     * string becomes "unknown", so an empty identifier is logged as identifier=unknown.
     * PrefsManager.getIdentifier must not return null here, because equals is called on its
     * result.
     */
    public void trackNewPushNotificationReceived(Context context) {
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);

        String identifier = PrefsManager.getIdentifier(context);
        if (identifier.equals(LoginActivity.TEST) || identifier.equals("")) {
            identifier = "unknown";
        }

        Bundle bundle = new Bundle();
        bundle.putString("identifier", identifier);
        mFirebaseAnalytics.logEvent("PUSH_NOTIFICATION_RECEIVED", bundle);
    }

    /**
     * Same identifier replacement as trackNewPushNotificationReceived, logged as
     * APP_OPENED_FROM_PUSH.
     */
    public void trackAppOpenedFromPush(Context context) {
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);

        String identifier = PrefsManager.getIdentifier(context);
        if (identifier.equals(LoginActivity.TEST) || identifier.equals("")) {
            identifier = "unknown";
        }

        Bundle bundle = new Bundle();
        bundle.putString("identifier", identifier);
        mFirebaseAnalytics.logEvent("APP_OPENED_FROM_PUSH", bundle);
    }

    /**
     * Same identifier replacement again, logged as force_update_configuration.
     */
    public void trackForceUpdateConfiguration(Context context) {
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);

        String identifier = PrefsManager.getIdentifier(context);
        if (identifier.equals(LoginActivity.TEST) || identifier.equals("")) {
            identifier = "unknown";
        }

        Bundle bundle = new Bundle();
        bundle.putString("identifier", identifier);
        mFirebaseAnalytics.logEvent("force_update_configuration", bundle);
    }
}

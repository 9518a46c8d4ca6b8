/*
 * Distinct integer result codes, 0 through 9, kept as public constants so an outcome can be passed
 * around as a plain int and matched by value, with OK at 0 and the error and other statuses
 * numbered after it.
 */
package com.jalranex.android.boldapp.base.event;

public class EventCode {

    public static final int OK = 0;
    public static final int ERROR_WRONG_CREDENTIALS = 1;
    public static final int ERROR_SERVER_DOWN = 2;
    public static final int NO_INTERNET_CONNECTION = 3;
    public static final int ERROR_UNKNOWN = 4;
    public static final int ERROR_EXPIRED_SESSION = 5;
    public static final int ERROR_WRONG_IDENTIFIER = 6;
    public static final int ERROR_DISABLED_CREDENTIALS = 7;
    public static final int OK_CLIENT_CODE = 8;
    public static final int NO_NEW_DATA = 9;

}

/*
 * Job IDs for the JobIntentService subclasses, one number per kind of background work.
 * JobIntentService expects each ID to be used with only one service class, so the values 1 to 29
 * are all different. A new service should take the next unused number, not reuse one. For example,
 * LoadProfileIntentService enqueues all its work under LOAD_PROFILE, 26.
 */
package com.jalranex.android.boldapp.utils;

public class JobIntentID {
  public static final int LOAD_CONTRACTS = 1;
  public static final int LOAD_SCHEDULE = 2;
  public static final int MOBILE_MENU_OPTIONS_ENABLED = 3;
  public static final int AVAILABLE_CLOCKING_OPTIONS = 4;
  public static final int LOAD_CLOCKINGS = 5;
  public static final int LOAD_CLOCK_TIME = 6;
  public static final int SEND_NEW_CLOCKING = 7;
  public static final int GET_CALENDAR_EVENTS = 8;
  public static final int LOAD_CANDIDATES = 9;
  public static final int LOAD_EXCHANGE_CONFIG = 10;
  public static final int LOAD_EXCHANGES = 11;
  public static final int REJECT_EXCHANGE = 12;
  public static final int REQUEST_NEW_EXCHANGE = 13;
  public static final int VALIDATE_EXCHANGE = 14;
  public static final int UPDATE_CONFIGURATION = 15;
  public static final int LOGIN = 16;
  public static final int LOGIN_WITH_IDENTIFIER = 17;
  public static final int CANCEL_FORM = 18;
  public static final int LOAD_AVAILABLE_PERMISSIONS = 19;
  public static final int LOAD_PERMISSIONS = 20;
  public static final int LOAD_PERSONAL_COUNTERS = 21;
  public static final int REQUEST_NEW_PERMISSION = 22;
  public static final int APPLY_FOR_HIRE = 23;
  public static final int LOAD_ALLOWED_PLAN_AREA_CALENDAR = 24;
  public static final int LOAD_PLAN_AREA_CALENDAR = 25;
  public static final int LOAD_PROFILE = 26;
  public static final int DOWNLOAD_PDF_REPORT = 27;
  public static final int CHECK_MESSAGE = 28;
  public static final int CHANGE_WORKER_ID = 29;
}

/*
 * Date and time pattern strings for date formatting, for example DAY_MONTH_YEAR_HOURS_MINUTES
 * renders as "5 March 2024 - 14:30".
 */
package com.jalranex.android.boldapp.utils;

public class DateFormats {

  public static final String DAY_MONTH = "d MMMM";
  public static final String DAY_MONTH_YEAR = "d MMMM yyyy";
  public static final String DAY_MONTH_HOURS_MINUTES = "d MMMM - HH:mm";
  public static final String DAY_MONTH_YEAR_HOURS_MINUTES = "d MMMM yyyy - HH:mm";
  public static final String HOURS_MINUTES_DAY_MONTH = "HH:mm - dd MMMM";
  public static final String HOURS_MINUTES = "HH:mm";
  public static final String DAY_WEEK_DAY_NUMBER_MONTH = "EEEE d MMMM";
  /**
   * Literal 'T' separator with no zone or milliseconds.
   */
  public static final String DEFAULT_ISO = "yyyy-MM-dd'T'HH:mm:ss";
}

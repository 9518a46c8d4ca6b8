/*
 * Static helpers that convert Joda DateTime, date4j DateTime, java.util.Date and strings to text,
 * and compare dates by calendar year or day. An empty input string maps to a sentinel DateTime
 * whose year is below 1900, which isInvalidDate then recognises. The today and yesterday checks
 * read the system clock on each call.
 */
package com.jalranex.boldapp.api.util;

import java.util.Date;

import org.joda.time.DateTime;

public class DateUtils {

    public static final String INVALID_DATE_STR = "1899-01-01";

    /**
     * Strings are parsed by Joda's ISO parser; empty input yields the sentinel instead of a parse
     * error.
     */
    public static DateTime getDateTimeFromString(String fecha) {
        if (fecha.isEmpty())
            return new DateTime(INVALID_DATE_STR);

        return new DateTime(fecha);
    }

    public static String getISOFormattedDate(DateTime date) {
        String isoFormat = "yyyy-MM-dd'T'HH:mm:ss";
        return date.toString(isoFormat);
    }

    private static final String YEAR_MONTH_DAY_FORMAT = "yyyy-MM-dd";

    public static String getYearMonthDay(DateTime fecha) {
        return fecha.toString(YEAR_MONTH_DAY_FORMAT);
    }

    /**
     * Builds the text by hand, zero-padding month and day: month 3 and day 12 give "03" and "12".
     * The year is not padded.
     */
    public static String getYearMonthDay(hirondelle.date4j.DateTime fecha) {
        String year = String.valueOf(fecha.getYear());
        String month = String.valueOf(fecha.getMonth());
        if (fecha.getMonth()<10)
            month = "0"+month;
        String day = String.valueOf(fecha.getDay());
        if (fecha.getDay()<10)
            day = "0"+day;
        return year+"-"+month+"-"+day;
    }

    public static String getYearMonthDay(String date) {
        DateTime dateTime = new DateTime(date);
        return dateTime.toString(YEAR_MONTH_DAY_FORMAT);
    }

    public static String getYearMonthDay(Date date) {
        DateTime fecha = new DateTime(date);
        return fecha.toString(YEAR_MONTH_DAY_FORMAT);
    }

    public static boolean isSameYearDates(DateTime fecha1, DateTime fecha2) {
        return (fecha1.getYear() == fecha2.getYear());
    }

    /**
     * Year plus day-of-year identifies one calendar day, so two instants an hour apart across
     * midnight count as different days.
     */
    public static boolean isSameDayDates(DateTime fecha1, DateTime fecha2) {
        return (fecha1.getYear() == fecha2.getYear() &&
                fecha1.getDayOfYear() == fecha2.getDayOfYear());
    }

    public static boolean isTodayDate(DateTime fecha) {
        DateTime today = new DateTime(System.currentTimeMillis());
        return (fecha.getYear() == today.getYear() &&
                fecha.getDayOfYear() == today.getDayOfYear());
    }

    public static boolean isCurrentYearDate(DateTime fecha) {
        DateTime today = new DateTime(System.currentTimeMillis());
        return (fecha.getYear() == today.getYear());
    }

    
    public static boolean isYesterdayDate(DateTime fecha) {
        // Subtracting a day from now and reusing isSameDayDates handles year boundaries: on a
        // year's first day, yesterday is the previous year's last day.
        DateTime yesterday = new DateTime(System.currentTimeMillis()).minusDays(1);
        return isSameDayDates(fecha, yesterday);
    }

    /**
     * Compares instants in milliseconds, so equal times return false.
     */
    public static boolean isEndDayBeforeStartDay(DateTime start, DateTime end) {
        return end.getMillis() < start.getMillis();
    }

    /**
     * Year 1900 itself also counts as invalid, not only the sentinel's year.
     */
    public static boolean isInvalidDate(DateTime date) { return date.getYear() <= 1900; }

}

/*
 * Keeps day-keyed lists of calendar events in a lazily created static QNCache shared by all
 * callers. Writers store each day's list through addEventsList and may wipe everything with
 * removeAll first. Readers ask for one day's events, filtered by the month-view or detail-view
 * visibility flag, or check whether a month has any cached day. Reads before the first write
 * return null, false or an empty list rather than failing.
 */
package com.jalranex.android.boldapp.usecase.calendar.util;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fewlaps.quitnowcache.QNCache;
import com.fewlaps.quitnowcache.QNCacheBuilder;
import com.jalranex.boldapp.api.bean.calendar.CalendarEvent;
import com.jalranex.boldapp.api.util.DateUtils;

import hirondelle.date4j.DateTime;

import java.util.ArrayList;
import java.util.List;

/**
 * In-memory cache of calendar events, keyed by day, used by the calendar month view and the detail day view.
 */
public class CalendarEventCache {

    /**
     * Null until the first addEventsList call; removeAll empties it but never sets it back to
     * null.
     */
    private static QNCache<List<CalendarEvent>> cache;
    /**
     * Thirty-one day suffixes, appended to a year-month prefix to build every possible day key of
     * a month.
     */
    private static final String[] DAYS_NUMBERS = {
            "-01","-02", "-03", "-04", "-05", "-06", "-07",  "-08",  "-09", "-10",
            "-11","-12", "-13", "-14", "-15", "-16", "-17",  "-18",  "-19", "-20",
            "-21","-22", "-23", "-24", "-25", "-26", "-27",  "-28",  "-29", "-30",  "-31"};

    public static void addEventsList(String dateTimeString, List<CalendarEvent> events) {
        if (cache == null) {
            cache = new QNCacheBuilder().createQNCache();
        }
        cache.set(dateTimeString, events);
    }

    @Nullable
    private static List<CalendarEvent> getEventsList(String dateTimeString) {
        if (cache == null || dateTimeString == null) {
            return null;
        }
        return cache.get(dateTimeString);
    }

    /**
     * Reports whether anything was ever added. After removeAll it still returns false, because the
     * cache object remains.
     */
    public static boolean isNull() {
        return cache == null;
    }

    /**
     * Checks whether any day of the given month has events cached, by appending each of "DAYS_NUMBERS" to it.
     * @param dateTimeString the year-month prefix of the day keys
     * @return true if any day of the month is cached, false otherwise
     */
    public static boolean isMonthCached(@NonNull String dateTimeString) {
        // For a prefix P the keys are P-01 through P-31. Suffixes past the month's last day are
        // simply not found, and keys only match if they use the same format as those given to
        // addEventsList.
        List<String> dayKeys = new ArrayList<>();
        for (String number : DAYS_NUMBERS) {
            StringBuilder day = new StringBuilder();
            day.append(dateTimeString);
            day.append(number);
            dayKeys.add(day.toString());
        }
        return containsAnyEventByDates(dayKeys);
    }

    private static boolean containsAnyEventByDates(List<String> datesTimeStrings) {
        if (cache == null) {
            return false;
        }
        for (String dateTimeString : datesTimeStrings) {
            if (cache.contains(dateTimeString)) {
                return true;
            }
        }
        return false;
    }

    @NonNull
    public static List<CalendarEvent> getEventsToShowOnTheCalendarMonthView(DateTime day) {
        // The day becomes its key through DateUtils.getYearMonthDay, so it only matches entries
        // written in that same format. A missing day yields an empty list, never null.
        List<CalendarEvent> mainList = getEventsList(DateUtils.getYearMonthDay(day));
        List<CalendarEvent> eventsToShowOnTheDay = new ArrayList<>();
        if (mainList != null) {
            for (CalendarEvent event : mainList) {
                if (event.isVisibleMonth()) {
                    eventsToShowOnTheDay.add(event);
                }
            }
        }
        return eventsToShowOnTheDay;
    }

    @NonNull
    public static List<CalendarEvent> getEventsToShowOnTheDetailDayView(String dateTimeString) {
        List<CalendarEvent> mainList = getEventsList(dateTimeString);
        List<CalendarEvent> eventsToShowOnTheDay = new ArrayList<>();
        if (mainList != null) {
            for (CalendarEvent event : mainList) {
                if (event.isVisibleDetail()) {
                    eventsToShowOnTheDay.add(event);
                }
            }
        }
        return eventsToShowOnTheDay;
    }

    @NonNull
    public static List<CalendarEvent> getEventsToShowOnTheDetailDayView(DateTime day) {
        // Delegates after converting the day to its key, so both overloads apply the same
        // isVisibleDetail filter.
        return getEventsToShowOnTheDetailDayView(DateUtils.getYearMonthDay(day));
    }

    public static void removeAll() {
        if (cache != null) {
            cache.clear();
        }
    }
}

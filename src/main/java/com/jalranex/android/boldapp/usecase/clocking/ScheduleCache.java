/*
 * Keeps one schedule in a static field shared across the process; loadSchedule returns null until
 * saveSchedule is called.
 */
package com.jalranex.android.boldapp.usecase.clocking;

import com.jalranex.boldapp.api.bean.clockings.Schedule;

/**
 * Holds the last saved schedule in memory.
 */
public class ScheduleCache {

    private static Schedule scheduleCache;

    public static void saveSchedule(Schedule schedule) {
        scheduleCache = schedule;
    }

    public static Schedule loadSchedule() {
        return scheduleCache;
    }
}

/*
 * Groups the guard entries of one day: day is the date text and data the GuardList for that day,
 * both filled by Jackson with unknown keys ignored. compareTo parses day with Joda-Time so a
 * PlanAreaCalendarList sorts from earliest to latest day; the guards inside stay in their own
 * order.
 */
package com.jalranex.boldapp.api.bean.guard;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import org.joda.time.DateTime;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PlanAreaCalendar implements Comparable<PlanAreaCalendar>{

    private String day;
    private GuardList data;

    public PlanAreaCalendar() {
    }

    public PlanAreaCalendar(String day, GuardList data) {
        this.day = day;
        this.data = data;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public GuardList getData() {
        return data;
    }

    public void setData(GuardList data) {
        this.data = data;
    }

    /**
     * Same rule as Guard.compareTo: an earlier day gives -1, a later one 1, the same instant 0,
     * and unparseable text throws IllegalArgumentException.
     */
    @Override
    public int compareTo(PlanAreaCalendar another) {
        DateTime thisDt = new DateTime(day);
        DateTime anotherDt = new DateTime(another.day);

        if (thisDt.isAfter(anotherDt)){
            return 1;
        }else if (thisDt.isBefore(anotherDt)){
            return -1;
        }
        return 0;
    }
}

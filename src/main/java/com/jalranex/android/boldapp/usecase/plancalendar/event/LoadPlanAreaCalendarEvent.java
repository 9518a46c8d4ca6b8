/*
 * Carries the outcome of one plan area calendar load: the list on success, or only a failure code
 * and the exception.
 */
package com.jalranex.android.boldapp.usecase.plancalendar.event;

import com.jalranex.android.boldapp.base.event.IntentServiceEvent;
import com.jalranex.boldapp.api.bean.guard.PlanAreaCalendarList;

public class LoadPlanAreaCalendarEvent extends IntentServiceEvent{

    public PlanAreaCalendarList planAreaCalendarList;
    public int code;

    public LoadPlanAreaCalendarEvent(int code) {
        this.code = code;
    }
}

/*
 * Carries the outcome of one allowed plan area calendar load: the list on success, or only a
 * failure code and the exception.
 */
package com.jalranex.android.boldapp.usecase.plancalendar.event;

import com.jalranex.android.boldapp.base.event.IntentServiceEvent;
import com.jalranex.boldapp.api.bean.guard.AllowedPlanAreaCalendarList;

public class LoadAllowedPlanAreaCalendarEvent extends IntentServiceEvent{

    public AllowedPlanAreaCalendarList allowedPlanAreaCalendarList;
    public int code;

    public LoadAllowedPlanAreaCalendarEvent(int code) {
        this.code = code;
    }
}

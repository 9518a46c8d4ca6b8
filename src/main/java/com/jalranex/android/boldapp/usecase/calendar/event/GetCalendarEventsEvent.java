/*
 * An intent-service event carrying an integer code, set at construction, and a map from string
 * keys to calendar event lists that starts empty.
 */
package com.jalranex.android.boldapp.usecase.calendar.event;

import com.jalranex.android.boldapp.base.event.IntentServiceEvent;
import com.jalranex.boldapp.api.bean.calendar.CalendarEvent;

import java.util.HashMap;
import java.util.List;

public class GetCalendarEventsEvent extends IntentServiceEvent {

    public int code;
    public HashMap<String, List<CalendarEvent>> map = new HashMap<>();

    public GetCalendarEventsEvent(int code) {
        this.code = code;
    }
}

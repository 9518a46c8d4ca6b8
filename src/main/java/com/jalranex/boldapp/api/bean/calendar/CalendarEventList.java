package com.jalranex.boldapp.api.bean.calendar;

import java.util.ArrayList;

/**
 * Named subclass keeps the CalendarEvent element type visible through reflection.
 */
public class CalendarEventList extends ArrayList<CalendarEvent> {
}

package com.jalranex.boldapp.api.bean.calendar;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Answer of the calendar call: the payload sits under "data".
 * Unknown JSON fields, such as "ok", are skipped.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CalendarAPIResponse {

    @JsonProperty("data")
    private CalendarEventList data;

    public CalendarEventList getData() {
        return data;
    }
}

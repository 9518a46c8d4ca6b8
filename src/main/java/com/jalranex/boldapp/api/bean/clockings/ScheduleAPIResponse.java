package com.jalranex.boldapp.api.bean.clockings;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Answer of the next schedule call: the payload sits under "data".
 * Unknown JSON fields, such as "ok", are skipped.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ScheduleAPIResponse {

    @JsonProperty("data")
    private Schedule data;

    public Schedule getData() {
        return data;
    }
}

package com.jalranex.boldapp.api.bean.clockings;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Answer of the clockings of a day: the payload sits under "data".
 * Unknown JSON fields, such as "ok", are skipped.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ClockingAPIResponse {

    @JsonProperty("data")
    private ClockingList data;

    public ClockingList getData() {
        return data;
    }
}

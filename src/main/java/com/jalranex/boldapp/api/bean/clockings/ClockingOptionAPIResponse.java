package com.jalranex.boldapp.api.bean.clockings;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Answer of the clocking types call: the payload sits under "data".
 * Unknown JSON fields, such as "ok", are skipped.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ClockingOptionAPIResponse {

    @JsonProperty("data")
    private ClockingOptionList data;

    public ClockingOptionList getData() {
        return data;
    }
}

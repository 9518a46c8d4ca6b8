package com.jalranex.boldapp.api.bean.clockings;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Answer of the server clock call: the payload sits under "data".
 * Unknown JSON fields, such as "ok", are skipped.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ClockTimeAPIResponse {

    @JsonProperty("data")
    private ClockTime data;

    public ClockTime getData() {
        return data;
    }
}

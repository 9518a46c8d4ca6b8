package com.jalranex.boldapp.api.bean.guard;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Answer of the allowed plan areas call: the payload sits under "data".
 * Unknown JSON fields, such as "ok", are skipped.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AllowedPlanAreaCalendarAPIResponse {

    @JsonProperty("data")
    private AllowedPlanAreaCalendarList data;

    public AllowedPlanAreaCalendarList getData() {
        return data;
    }
}

package com.jalranex.boldapp.api.bean.guard;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Answer of the plan area calendar call: the payload sits under "data".
 * Unknown JSON fields, such as "ok", are skipped.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PlanAreaCalendarApiResponse {

    @JsonProperty("data")
    private PlanAreaCalendarList data;

    public PlanAreaCalendarList getData() {
        return data;
    }
}

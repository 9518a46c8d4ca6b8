package com.jalranex.boldapp.api.bean.permission;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Answer of the personal counters call: the payload sits under "data".
 * Unknown JSON fields, such as "ok", are skipped.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PersonalCountersAPIResponse {

    @JsonProperty("data")
    private PersonalCountesrList data;

    public PersonalCountesrList getData() {
        return data;
    }
}

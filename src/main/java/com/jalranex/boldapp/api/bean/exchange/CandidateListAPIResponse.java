package com.jalranex.boldapp.api.bean.exchange;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Answer of the exchange candidates search: the payload sits under "data".
 * Unknown JSON fields, such as "ok", are skipped.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CandidateListAPIResponse {

    @JsonProperty("data")
    private CandidateList data;

    public CandidateList getData() {
        return data;
    }
}

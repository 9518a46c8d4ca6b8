package com.jalranex.boldapp.api.bean.exchange;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Answer of the exchanges list: the payload sits under "data".
 * Unknown JSON fields, such as "ok", are skipped.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ExchangeAPIResponse {

    @JsonProperty("data")
    private ExchangeList data;

    public ExchangeList getData() {
        return data;
    }
}

package com.jalranex.boldapp.api.bean.exchange;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Answer of the exchange rules call: the payload sits under "data".
 * Unknown JSON fields, such as "ok", are skipped.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ExchangeConfigAPIResponse {

    @JsonProperty("data")
    private ExchangeConfig data;

    public ExchangeConfig getData() {
        return data;
    }
}

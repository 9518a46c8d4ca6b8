package com.jalranex.boldapp.api.bean.contracts;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Answer of the contracts list: the payload sits under "data".
 * Unknown JSON fields, such as "ok", are skipped.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ContractsAPIResponse {

    @JsonProperty("data")
    private ContractsList data;

    public ContractsList getData() {
        return data;
    }
}

package com.jalranex.boldapp.api.bean.contracts;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Answer of the contract PDF name call. Unknown JSON fields are skipped.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ContractPdfFileNameAPIResponse {

    @JsonProperty("ok")
    private boolean ok;
    @JsonProperty("data")
    private ContractPdfFileName data;

    public boolean isOk() {
        return ok;
    }

    public ContractPdfFileName getData() {
        return data;
    }
}

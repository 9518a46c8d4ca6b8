package com.jalranex.boldapp.api.bean.permission;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Answer of a file deletion. Unknown JSON fields are skipped.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DeleteFromFileAPIResponse {

    @JsonProperty("ok")
    private boolean ok;
    @JsonProperty("err")
    private String err;

    public boolean isOk() {
        return ok;
    }

    public String getErr() {
        return err;
    }
}

package com.jalranex.boldapp.api.bean.alternativeworkers;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.jalranex.boldapp.api.bean.User;

/**
 * Answer of the worker change: the user bound to the chosen worker. Unknown JSON fields are
 * skipped.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ChangeAlternativeWorkerAPIResponse {

    @JsonProperty("ok")
    private boolean ok;
    @JsonProperty("data")
    private User data;

    public boolean isOk() {
        return ok;
    }

    public User getData() {
        return data;
    }
}

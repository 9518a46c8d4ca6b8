package com.jalranex.boldapp.api.bean.permission;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Answer of the available permissions list: the payload sits under "data".
 * Unknown JSON fields, such as "ok", are skipped.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AvailablePermissionAPIResponse {

    @JsonProperty("data")
    private AvailablePermissionList data;

    public AvailablePermissionList getData() {
        return data;
    }
}

package com.jalranex.boldapp.api.bean.profile;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Answer of the personal data call: the payload sits under "data".
 * Unknown JSON fields, such as "ok", are skipped.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserProfileAPIResponse {

    @JsonProperty("data")
    private UserProfile data;

    public UserProfile getData() {
        return data;
    }
}

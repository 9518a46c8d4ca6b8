package com.jalranex.boldapp.api.bean.message;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Answer of the messages list: the payload sits under "data".
 * Unknown JSON fields, such as "ok", are skipped.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MessageAPIResponse {

    @JsonProperty("data")
    private MessageList data;

    public MessageList getData() {
        return data;
    }
}

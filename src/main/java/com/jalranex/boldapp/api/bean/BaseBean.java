package com.jalranex.boldapp.api.bean;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * Base of the beans sent as a request body. Jackson writes the subclass, so a nested User gets
 * the same keys as the sessionInfo of the other bodies.
 */
public class BaseBean {

    private static final ObjectMapper mapper = new ObjectMapper();

    public String toJson() throws JsonProcessingException {
        return mapper.writeValueAsString(this);
    }
}

package com.jalranex.boldapp.api.bean.alternativeworkers;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Another worker id the user may switch to. Unknown JSON fields are skipped.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AlternativeWorker {

    @JsonProperty("id")
    private int id;
    @JsonProperty("name")
    private String name;

    public AlternativeWorker() {

    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}

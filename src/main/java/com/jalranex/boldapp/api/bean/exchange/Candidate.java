package com.jalranex.boldapp.api.bean.exchange;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A co-worker who can take part in an exchange. Unknown JSON fields are skipped.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Candidate {

    @JsonProperty("id")
    private int id;
    @JsonProperty("name")
    private String name;
    /**
     * The origin date the candidate was chosen for.
     */
    @JsonProperty("date")
    private String date;

    public Candidate() {

    }

    public Candidate(int id, String name, String date) {
        this.id = id;
        this.name = name;
        this.date = date;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}

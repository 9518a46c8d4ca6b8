package com.jalranex.boldapp.api.bean.clockings;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A clocking type the user may choose. Unknown JSON fields are skipped.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ClockingOption {

    @JsonProperty("id")
    private int id;
    @JsonProperty("text")
    private String text;

    public ClockingOption() {

    }

    public ClockingOption(int id, String text) {
        this.id = id;
        this.text = text;
    }

    public int getId() {
        return id;
    }

    /**
     * The spinner shows this text.
     */
    @Override
    public String toString() {
        return text;
    }
}

package com.jalranex.boldapp.api.bean.guard;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A plan area whose calendar the user may see. Unknown JSON fields are skipped.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AllowedPlanAreaCalendar {

    @JsonProperty("id")
    private int id;
    @JsonProperty("name")
    private String name;

    public AllowedPlanAreaCalendar() {
    }

    public AllowedPlanAreaCalendar(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}

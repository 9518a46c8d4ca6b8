package com.jalranex.boldapp.api.bean.clockings;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One clocking of a day, as display texts. Unknown JSON fields are skipped.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Clocking {

    @JsonProperty("time")
    private String time;
    @JsonProperty("desc")
    private String desc;

    public Clocking() {

    }

    public Clocking(String time, String desc) {
        this.time = time;
        this.desc = desc;
    }

    public String getTime() {
        return time;
    }

    public String getDesc() {
        return desc;
    }
}

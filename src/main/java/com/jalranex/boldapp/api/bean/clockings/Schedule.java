/*
 * Holds the payload found under "data" of ScheduleAPIResponse: Jackson builds it with the
 * no-argument constructor and fills the annotated fields, and the getters return those values
 * unchanged.
 */
package com.jalranex.boldapp.api.bean.clockings;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The next shift card. Unknown JSON fields are skipped.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Schedule {

    @JsonProperty("message")
    private String message;
    /**
     * From 0 to 100.
     */
    @JsonProperty("progressBarPercent")
    private int progressBarPercent;
    @JsonProperty("scheduleText")
    private String scheduleText;
    @JsonProperty("scheduleDetailedInfo")
    private String scheduleDetailedInfo;

    /**
     * Fields missing from the JSON keep their Java defaults: null for the texts and 0 for the
     * percent.
     */
    public Schedule() {

    }

    public String getMessage() {
        return message;
    }

    public int getProgressBarPercent() {
        return progressBarPercent;
    }

    public String getScheduleText() {
        return scheduleText;
    }

    public String getScheduleDetailedInfo() {
        return scheduleDetailedInfo;
    }
}

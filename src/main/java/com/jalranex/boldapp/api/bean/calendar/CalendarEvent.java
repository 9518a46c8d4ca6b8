package com.jalranex.boldapp.api.bean.calendar;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One calendar entry of a day. Dates are kept as the ISO strings received, and the colours as
 * "#RRGGBB" text. Unknown JSON fields are skipped.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CalendarEvent {

    @JsonProperty("day")
    private String day;
    @JsonProperty("from")
    private String from;
    @JsonProperty("to")
    private String to;
    @JsonProperty("detailedText")
    private String detailedText;
    @JsonProperty("monthText")
    private String monthText;
    @JsonProperty("bgColor")
    private String bgColor;
    @JsonProperty("color")
    private String color;
    /**
     * 1 marks a task whose presence can be notified.
     */
    @JsonProperty("taskType")
    private int taskType;
    /**
     * A holiday.
     */
    @JsonProperty("fest")
    private boolean fest;
    @JsonProperty("visibleMonth")
    private boolean visibleMonth;
    @JsonProperty("visibleDetail")
    private boolean visibleDetail;

    public CalendarEvent() {

    }

    public String getDay() {
        return day;
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    public String getDetailedText() {
        return detailedText;
    }

    public String getMonthText() {
        return monthText;
    }

    public String getBgColor() {
        return bgColor;
    }

    public String getColor() {
        return color;
    }

    public int getTaskType() {
        return taskType;
    }

    public boolean isFest() {
        return fest;
    }

    public boolean isVisibleMonth() {
        return visibleMonth;
    }

    public boolean isVisibleDetail() {
        return visibleDetail;
    }
}

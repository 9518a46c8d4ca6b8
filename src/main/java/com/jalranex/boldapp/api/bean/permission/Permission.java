/*
 * Holds one permission record mapped from JSON: start, end and change dates as text, int status
 * and justified codes, a display colour, name and abbreviation, full-day and guard flags, two note
 * strings and an attachment count. Jackson fills it through the annotated fields and ignores
 * unknown keys, and most fields also have setters for code that edits a record. isGuard() reads
 * the int guard field so callers get a boolean.
 */
package com.jalranex.boldapp.api.bean.permission;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Permission {

    @JsonProperty("RowNum")
    private int rowNum;
    @JsonProperty("ID")
    private int ID;
    /**
     * Dates stay as raw strings; nothing here parses or compares them, unlike Guard, which parses
     * its from value for sorting.
     */
    @JsonProperty("startDate")
    private String startDate;
    @JsonProperty("endDate")
    private String endDate;
    @JsonProperty("changeDate")
    private String changeDate;
    @JsonProperty("status")
    private int status;
    @JsonProperty("justified")
    private int justified;
    @JsonProperty("colour")
    private String colour;
    @JsonProperty("name")
    private String name;
    @JsonProperty("abbreviation")
    private String abbreviation;
    /**
     * isFullDay is an int with no boolean helper, unlike guard, so callers compare the number
     * themselves.
     */
    @JsonProperty("isFullDay")
    private int isFullDay;
    @JsonProperty("isGuard")
    private int guard;
    /**
     * NotasEmployee and NotasBoss1 have getters but no setters, so within this class only Jackson,
     * writing the annotated fields, or the full constructor can set them.
     */
    @JsonProperty("NotasEmployee")
    private String notasEmployee;
    @JsonProperty("NotasBoss1")
    private String notasBoss1;
    @JsonProperty("NumAttachments")
    private int numAttachments;

    public Permission() {
        super();
    }

    /**
     * Fifteen arguments in field order; several neighbouring ints (status, justified, isFullDay,
     * guard, numAttachments) share a type, so a swapped argument still compiles.
     */
    public Permission(int rowNum, int ID, String startDate, String endDate, String changeDate, int status, int justified, String colour, String name, String abbreviation, int isFullDay, int guard, String notasEmployee, String notasBoss1, int numAttachments) {
        this.rowNum = rowNum;
        this.ID = ID;
        this.startDate = startDate;
        this.endDate = endDate;
        this.changeDate = changeDate;
        this.status = status;
        this.justified = justified;
        this.colour = colour;
        this.name = name;
        this.abbreviation = abbreviation;
        this.isFullDay = isFullDay;
        this.guard = guard;
        this.notasEmployee = notasEmployee;
        this.notasBoss1 = notasBoss1;
        this.numAttachments = numAttachments;
    }

    public int getRowNum() {
        return rowNum;
    }

    public void setRowNum(int rowNum) {
        this.rowNum = rowNum;
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getChangeDate() {
        return changeDate;
    }

    public void setChangeDate(String changeDate) {
        this.changeDate = changeDate;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getJustified() {
        return justified;
    }

    public void setJustified(int justified) {
        this.justified = justified;
    }

    public String getColour() {
        return colour;
    }

    public void setColour(String colour) {
        this.colour = colour;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAbbreviation() {
        return abbreviation;
    }

    public void setAbbreviation(String abbreviation) {
        this.abbreviation = abbreviation;
    }

    public int getIsFullDay() {
        return isFullDay;
    }

    public void setIsFullDay(int isFullDay) {
        this.isFullDay = isFullDay;
    }

    public int getGuard() {
        return guard;
    }

    public void setGuard(int guard) {
        this.guard = guard;
    }

    /**
     * True only for a stored value of exactly 1; getGuard still exposes the raw number.
     */
    public boolean isGuard() {
        return (getGuard() == 1);
    }

    public String getNotasEmployee() {
        return notasEmployee;
    }

    public String getNotasBoss1() {
        return notasBoss1;
    }

    public int getNumAttachments() {
        return numAttachments;
    }

    public void setNumAttachments(int numAttachments) {
        this.numAttachments = numAttachments;
    }
}

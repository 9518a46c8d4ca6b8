/*
 * Holds one record of an available permission, mapped from JSON keys set by JsonProperty on each
 * field, with unknown keys ignored. The JSON key isGuard lands in the int field guard, and
 * isGuard() turns that number into a boolean for callers, while getGuard still returns the raw
 * value.
 */
package com.jalranex.boldapp.api.bean.permission;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AvailablePermission {

    @JsonProperty("RowNum")
    private int rowNum;
    @JsonProperty("ID")
    private int ID;
    @JsonProperty("color")
    private String color;
    @JsonProperty("descr")
    private String descr;
    @JsonProperty("abr")
    private String abr;
    @JsonProperty("groupP")
    private String groupP;
    /**
     * assignType is passed through as a plain int; no code here checks its range.
     */
    @JsonProperty("assignType")
    private int assignType;
    @JsonProperty("legal")
    private String legal;
    /**
     * The field is named guard while the JSON key is isGuard; the raw int is kept and read through
     * getGuard or isGuard.
     */
    @JsonProperty("isGuard")
    private int guard;

    public AvailablePermission() {
        super();
    }

    /**
     * Parameters follow field order, and several are ints (rowNum, ID, assignType, guard), so a
     * swapped argument still compiles.
     */
    public AvailablePermission(int rowNum, int ID, String color, String descr, String abr, String groupP, int assignType, String legal, int guard) {
        this.rowNum = rowNum;
        this.ID = ID;
        this.color = color;
        this.descr = descr;
        this.abr = abr;
        this.groupP = groupP;
        this.assignType = assignType;
        this.legal = legal;
        this.guard = guard;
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

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getDescr() {
        return descr;
    }

    public void setDescr(String descr) {
        this.descr = descr;
    }

    public String getAbr() {
        return abr;
    }

    public void setAbr(String abr) {
        this.abr = abr;
    }

    public String getGroupP() {
        return groupP;
    }

    public void setGroupP(String groupP) {
        this.groupP = groupP;
    }

    public int getAssignType() {
        return assignType;
    }

    public void setAssignType(int assignType) {
        this.assignType = assignType;
    }

    public String getLegal() {
        return legal;
    }

    public void setLegal(String legal) {
        this.legal = legal;
    }

    public int getGuard() {
        return guard;
    }

    public void setGuard(int guard) {
        this.guard = guard;
    }

    /**
     * True only when the stored value is exactly 1; 0, 2 or any other number gives false.
     */
    public boolean isGuard() {
        return (getGuard() == 1);
    }
}

/*
 * Holds one exchange record: its type code, a status code, origin and target date ranges, a change
 * date, the coworker's name and ID, and a full-day flag. Dates stay as strings, and three getters
 * substitute DateUtils.INVALID_DATE_STR for an empty value. isPending, isApproved and isDenied
 * sort the seven status codes into three outcomes.
 */
package com.jalranex.boldapp.api.bean.exchange;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.jalranex.boldapp.api.util.DateUtils;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Exchange {

    /**
     * Codes for the type field; nothing in this class compares type against them.
     */
    public static final int TYPE_INCOMING = 0;
    public static final int TYPE_OUTGOING = 1;

    /**
     * Status codes 0 to 6; isPending, isApproved and isDenied define how they group.
     */
    public static final int STATUS_PENDING = 0;
    public static final int STATUS_REJECTED = 1;
    public static final int STATUS_PENDING_COWORKER = 2;
    public static final int STATUS_PENDING_BOSS = 3;
    public static final int STATUS_REJECTED_COWORKER = 4;
    public static final int STATUS_REJECTED_BOSS = 5;
    public static final int STATUS_APPROVED = 6;

    /**
     * Only RowNum and ID need explicit keys; the other keys follow the accessor names.
     */
    @JsonProperty("RowNum")
    private int rowNum;
    @JsonProperty("ID")
    private int ID;
    private int type;
    private int status;
    private String originStartDate;
    private String originEndDate;
    private String targetStartDate;
    private String targetEndDate;
    private String changeDate;
    private String coworker;
    private int coworkerID;
    /**
     * Stored as an int code. isFullDay() treats only 1 as true, while getIsFullDay returns the raw
     * value.
     */
    private int isFullDay;

    public Exchange() {

    }

    public Exchange(int rowNum, int ID, int type, int status, String originStartDate, String originEndDate,
                    String targetStartDate, String targetEndDate, String changeDate, String coworker,
                    int coworkerID, int isFullDay) {

        this.rowNum = rowNum;
        this.ID = ID;
        this.type = type;
        this.status = status;
        this.originStartDate = originStartDate;
        this.originEndDate = originEndDate;
        this.targetStartDate = targetStartDate;
        this.targetEndDate = targetEndDate;
        this.changeDate = changeDate;
        this.coworker = coworker;
        this.coworkerID = coworkerID;
        this.isFullDay = isFullDay;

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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * An empty string is replaced by DateUtils.INVALID_DATE_STR. A null field throws
     * NullPointerException from isEmpty, so the field must be set first. originEndDate and
     * targetEndDate get no such substitution.
     */
    public String getOriginStartDate() {
        return !originStartDate.isEmpty() ? originStartDate : DateUtils.INVALID_DATE_STR;
    }

    public void setOriginStartDate(String originStartDate) {
        this.originStartDate = originStartDate;
    }

    public String getOriginEndDate() {
        return originEndDate;
    }

    public void setOriginEndDate(String originEndDate) {
        this.originEndDate = originEndDate;
    }

    /**
     * Same empty-to-INVALID_DATE_STR rule as getOriginStartDate, with the same non-null
     * precondition.
     */
    public String getTargetStartDate() {
        return !targetStartDate.isEmpty() ? targetStartDate : DateUtils.INVALID_DATE_STR;
    }

    public void setTargetStartDate(String targetStartDate) {
        this.targetStartDate = targetStartDate;
    }

    public String getTargetEndDate() {
        return targetEndDate;
    }

    public void setTargetEndDate(String targetEndDate) {
        this.targetEndDate = targetEndDate;
    }

    /**
     * Same empty-to-INVALID_DATE_STR rule and non-null precondition as the other start-date
     * getters.
     */
    public String getChangeDate() {
        return !changeDate.isEmpty() ? changeDate : DateUtils.INVALID_DATE_STR;
    }

    public void setChangeDate(String changeDate) {
        this.changeDate = changeDate;
    }

    public String getCoworker() {
        return coworker;
    }

    public void setCoworker(String coworker) {
        this.coworker = coworker;
    }

    public int getCoworkerID() {
        return coworkerID;
    }

    public void setCoworkerID(int coworkerID) {
        this.coworkerID = coworkerID;
    }

    public int getIsFullDay() {
        return isFullDay;
    }

    public void setIsFullDay(int isFullDay) {
        this.isFullDay = isFullDay;
    }

    public boolean isFullDay() {
        return isFullDay == 1;
    }

    /**
     * Pending covers three codes: 0, 2 and 3. For example, status 2 gives true here and false from
     * isApproved and isDenied.
     */
    public boolean isPending() {
        return status == STATUS_PENDING || status == STATUS_PENDING_BOSS
                || status == STATUS_PENDING_COWORKER;
    }

    public boolean isApproved() {
        return status == STATUS_APPROVED;
    }

    /**
     * Denied covers 1, 4 and 5. A status outside 0 to 6, such as 7, makes all three checks false.
     */
    public boolean isDenied() {
        return status == STATUS_REJECTED || status == STATUS_REJECTED_COWORKER
                || status == STATUS_REJECTED_BOSS;
    }

}

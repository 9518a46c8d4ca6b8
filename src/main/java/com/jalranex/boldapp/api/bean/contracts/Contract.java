/*
 * Holds one contract row from JSON: a row number, an ID, start and end dates kept as unparsed
 * strings, and two integer status codes. isSignaturePending and isDocumentReadyToDownload turn
 * those codes into booleans by comparing them with 1.
 */
package com.jalranex.boldapp.api.bean.contracts;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Contract {

    /**
     * The JSON keys are PascalCase, so each field names its key; the end date is read from
     * AdminEnd.
     */
    @JsonProperty("RowNum")
    private int rowNumber;
    @JsonProperty("ID")
    private int id;
    @JsonProperty("ContractStart")
    private String dateStart;
    @JsonProperty("AdminEnd")
    private String dateEnd;
    @JsonProperty("SignPending")
    private int signatureStatus;
    @JsonProperty("CanDownload")
    private int downloadStatus;

    public Contract() {

    }

    public Contract(int rowNumber, int id, String dateStart, String dateEnd, int signatureStatus, int downloadStatus) {
        this.rowNumber = rowNumber;
        this.id = id;
        this.dateStart = dateStart;
        this.dateEnd = dateEnd;
        this.signatureStatus = signatureStatus;
        this.downloadStatus = downloadStatus;
    }

    public int getRowNumber() {
        return rowNumber;
    }

    public void setRowNumber(int rowNumber) {
        this.rowNumber = rowNumber;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDateStart() {
        return dateStart;
    }

    public void setDateStart(String dateStart) {
        this.dateStart = dateStart;
    }

    public String getDateEnd() {
        return dateEnd;
    }

    public void setDateEnd(String dateEnd) {
        this.dateEnd = dateEnd;
    }

    public int getSignatureStatus() {
        return signatureStatus;
    }

    public void setSignatureStatus(int signatureStatus) {
        this.signatureStatus = signatureStatus;
    }

    public int getDownloadStatus() {
        return downloadStatus;
    }

    public void setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    /**
     * True only for code 1; 0, 2 or any other value reads as not pending.
     */
    public boolean isSignaturePending() {
        return signatureStatus == 1;
    }

    /**
     * Same rule for downloadStatus: only 1 means the document can be downloaded.
     */
    public boolean isDocumentReadyToDownload() {
        return downloadStatus == 1;
    }
}

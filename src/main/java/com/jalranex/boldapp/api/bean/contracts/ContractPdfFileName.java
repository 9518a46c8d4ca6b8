/*
 * Holds three file-name strings for a contract PDF: a temporary directory, a temporary file name
 * and a target file name. The class does no path joining or checking, and unknown JSON keys are
 * ignored.
 */
package com.jalranex.boldapp.api.bean.contracts;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ContractPdfFileName {

    private String tempFileNameDir;
    private String tempFileName;
    private String targetFileName;

    public ContractPdfFileName() {

    }

    /**
     * Stores the values as given; null or empty strings are accepted.
     */
    public ContractPdfFileName(String tempFileNameDir, String tempFileName, String targetFileName) {
        this.tempFileNameDir = tempFileNameDir;
        this.tempFileName = tempFileName;
        this.targetFileName = targetFileName;
    }

    public String getTempFileNameDir() {
        return tempFileNameDir;
    }

    public void setTempFileNameDir(String tempFileNameDir) {
        this.tempFileNameDir = tempFileNameDir;
    }

    public String getTempFileName() {
        return tempFileName;
    }

    public void setTempFileName(String tempFileName) {
        this.tempFileName = tempFileName;
    }

    public String getTargetFileName() {
        return targetFileName;
    }

    public void setTargetFileName(String targetFileName) {
        this.targetFileName = targetFileName;
    }
}

package com.jalranex.boldapp.api.bean.permission;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Answer of a file upload. fileData is not part of the answer: the client fills it with the
 * uploaded file as the server serves it back. Unknown JSON fields are skipped.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AddFromFileAPIResponse {

    @JsonProperty("ok")
    private boolean ok;
    @JsonProperty("err")
    private String err;
    @JsonIgnore
    private byte[] fileData;

    public boolean isOk() {
        return ok;
    }

    public String getErr() {
        return err;
    }

    public byte[] getFileData() {
        return fileData;
    }

    public void setFileData(byte[] fileData) {
        this.fileData = fileData;
    }
}

package com.jalranex.boldapp.api.bean.permission;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A file attached to a permission form. The list call gives the name and the comments; the bytes
 * are fetched one by one afterwards. Unknown JSON fields are skipped.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Attachment {

    /**
     * The stored file name, with its extension.
     */
    @JsonProperty("file")
    private String file;
    @JsonProperty("comments")
    private String comments;
    @JsonIgnore
    private byte[] fileData;

    public Attachment() {
        super();
    }

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public byte[] getFileData() {
        return fileData;
    }

    public void setFileData(byte[] fileData) {
        this.fileData = fileData;
    }

    /**
     * Told by the file name: a name ending in .pdf, in any case, is a PDF; anything else is shown
     * as an image.
     */
    public boolean isPdf() {
        return file != null && file.toLowerCase().endsWith(".pdf");
    }
}

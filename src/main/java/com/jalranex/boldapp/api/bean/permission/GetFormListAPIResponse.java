package com.jalranex.boldapp.api.bean.permission;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

/**
 * Answer of the attachments list of a form: the payload sits under "data".
 * Unknown JSON fields, such as "ok", are skipped.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GetFormListAPIResponse {

    @JsonProperty("data")
    private ArrayList<Attachment> data;

    public ArrayList<Attachment> getData() {
        return data;
    }
}

package com.jalranex.boldapp.api.bean.guard;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * A group a guard belongs to; its text is the filter label. Unknown JSON fields are skipped.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Group {

    private String text;

    public Group() {
    }

    public String getText() {
        return text;
    }
}

/*
 * Holds a title and a value as Jackson reads them from JSON, skipping unknown fields; the getters
 * return them unchanged.
 */
package com.jalranex.boldapp.api.bean.profile;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Header {

    private String title;
    private String value;

    public String getTitle() {
        return title;
    }

    public String getValue() {
        return value;
    }

}

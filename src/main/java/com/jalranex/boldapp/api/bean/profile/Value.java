/*
 * Title/value pair read from JSON; both getters show underscores as spaces, so "a_b" reads as "a
 * b".
 */
package com.jalranex.boldapp.api.bean.profile;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Value {

    private String title;
    private String value;

    public String getTitle() {
        return title.replace("_"," ");
    }

    public String getValue() {
        return value.replace("_"," ");
    }

}

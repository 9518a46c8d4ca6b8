/*
 * Jackson-bound card holding a name and a list of title/value entries; unknown JSON fields are
 * ignored and values starts as an empty list.
 */
package com.jalranex.boldapp.api.bean.profile;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Card {

    private String cardName;
    private List<Value> values = new ArrayList<>();

    public String getCardName() {
        return cardName;
    }

    public List<Value> getValues() {
        return values;
    }

}

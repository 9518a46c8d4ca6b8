/*
 * Jackson-bound profile holding header entries and cards, both of which start as empty lists; JSON
 * fields this class does not declare are ignored.
 */
package com.jalranex.boldapp.api.bean.profile;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class UserProfile {

    private List<Header> header = new ArrayList<>();
    private List<Card> cards = new ArrayList<>();

    public List<Header> getHeader() {
        return header;
    }

    public List<Card> getCards() {
        return cards;
    }

}

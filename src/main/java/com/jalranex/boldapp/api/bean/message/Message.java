/*
 * Carries one message record mapped from JSON, with JsonProperty on each field fixing the exact
 * key, including the capitalised RowNum, ID and UserName. Jackson uses the no-arg constructor and
 * the annotated fields, while the seven-argument constructor lets code build a message without its
 * text.
 */
package com.jalranex.boldapp.api.bean.message;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Message {

    @JsonProperty("RowNum")
    private int rowNum;
    @JsonProperty("ID")
    private int ID;
    @JsonProperty("created")
    private String created;
    @JsonProperty("title")
    private String title;
    @JsonProperty("text")
    private String text;
    /**
     * viewed is an int taken from the JSON, not a boolean; no code here limits its values.
     */
    @JsonProperty("viewed")
    private int viewed;
    @JsonProperty("type")
    private String type;
    @JsonProperty("UserName")
    private String userName;

    public Message() {
        super();
    }

    /**
     * Arguments come in the order type then viewed, unlike the field order, and text is not taken,
     * so it stays null until setText runs.
     */
    public Message(int rowNum, int ID, String created, String title, String type, int viewed, String userName) {
        this.rowNum = rowNum;
        this.ID = ID;
        this.created = created;
        this.title = title;
        this.viewed = viewed;
        this.type = type;
        this.userName = userName;
    }

    public void setRowNum(int rowNum) {
        this.rowNum = rowNum;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setViewed(int viewed) {
        this.viewed = viewed;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getRowNum() {
        return rowNum;
    }

    public int getID() {
        return ID;
    }

    public String getCreated() {
        return created;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public int getViewed() {
        return viewed;
    }

    public String getType() {
        return type;
    }

    public String getUserName() {
        return userName;
    }
}

package com.jalranex.boldapp.api.bean;

/**
 * What one call returns: the answer text (or the bytes of a file) and the user it was made
 * with, which is a new one when the session had to be renewed on the way.
 */
public class APIResult {

    private User user;
    private String stringResult;
    private byte[] data;

    public APIResult(User user) {
        this.user = user;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public String getStringResult() {
        return stringResult;
    }

    public void setStringResult(String stringResult) {
        this.stringResult = stringResult;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }
}

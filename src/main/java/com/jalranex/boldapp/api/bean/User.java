/*
 * Holds the logged-in worker's session data as it moves between the server, request bodies and
 * device storage. Jackson builds it through the no-argument constructor and fills fields by their
 * @JsonProperty names, skipping unknown keys. PrefsManager stores it with Gson, which uses field
 * names instead; each name here equals its property, so renaming a field changes both the wire key
 * and the stored key. Only password, oauthToken and hasChangedSession can be changed after
 * reading.
 */
package com.jalranex.boldapp.api.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.jalranex.boldapp.api.bean.alternativeworkers.AlternativeWorker;

import java.util.List;

/**
 * The logged-in user as /authenticate returns it. The same object is written back as sessionInfo
 * in every request body and stored on the device. Unknown JSON fields are skipped.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class User {

    @JsonProperty("user")
    private String user;
    @JsonProperty("password")
    private String password;
    @JsonProperty("oauthToken")
    private String oauthToken;
    /**
     * A primitive, so a response without workerID reads as 0.
     */
    @JsonProperty("workerID")
    private int workerID;
    @JsonProperty("session")
    private String session;
    @JsonProperty("authorization")
    private String authorization;
    @JsonProperty("client")
    private String client;
    @JsonProperty("caseType")
    private String caseType;
    @JsonProperty("deviceID")
    private String deviceID;
    @JsonProperty("showVersion")
    private String showVersion;
    @JsonProperty("versionNumber")
    private String versionNumber;
    @JsonProperty("fullName")
    private String fullName;
    @JsonProperty("workerName")
    private String workerName;
    @JsonProperty("alternativeWorkersList")
    private List<AlternativeWorker> alternativeWorkersList;
    /**
     * Set when HttpUtil logged in again on its own, so the renewed user is saved.
     */
    @JsonProperty("hasChangedSession")
    private boolean hasChangedSession;

    /**
     * Required by Jackson, which creates the object before setting its fields.
     */
    public User() {

    }

    public String getUser() {
        return user;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getOauthToken() {
        return oauthToken;
    }

    public void setOauthToken(String oauthToken) {
        this.oauthToken = oauthToken;
    }

    public int getWorkerID() {
        return workerID;
    }

    public String getSession() {
        return session;
    }

    public String getAuthorization() {
        return authorization;
    }

    public String getclient() {
        return client;
    }

    public String getcaseType() {
        return caseType;
    }

    public String getDeviceID() {
        return deviceID;
    }

    public String getShowVersion() {
        return showVersion;
    }

    public String getVersionNumber() {
        return versionNumber;
    }

    public String getFullName() {
        return fullName;
    }

    public String getWorkerName() {
        return workerName;
    }

    public List<AlternativeWorker> getAlternativeWorkersList() {
        return alternativeWorkersList;
    }

    /**
     * False when the key is absent, and PrefsManager clears it before storing, so a user loaded
     * from the device reads as unchanged.
     */
    public boolean isHasChangedSession() {
        return hasChangedSession;
    }

    /**
     * hasChangedSession is also serialized, so it travels inside every request body that carries
     * this user.
     */
    public void setHasChangedSession(boolean hasChangedSession) {
        this.hasChangedSession = hasChangedSession;
    }
}

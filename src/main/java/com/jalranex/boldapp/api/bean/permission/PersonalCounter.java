/*
 * Holds one personal counter read from JSON: an id and name, then four amounts (allowed, request,
 * enjoy, balance), each paired with its own label string, plus a unit code. The amounts are
 * doubles, so fractional values survive. The UNIT_ constants name the codes 0, 1 and 2, but the
 * unit field is a plain int that is not checked against them.
 */
package com.jalranex.boldapp.api.bean.permission;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PersonalCounter {

    /**
     * Named unit codes; nothing in this class compares unit with them, so callers must do it.
     */
    public static final int UNIT_UNDEFINED = 0;
    public static final int UNIT_DAYS = 1;
    public static final int UNIT_HOURS = 2;

    @JsonProperty("id")
    private int id;
    @JsonProperty("name")
    private String name;
    @JsonProperty("allowedLabel")
    private String allowedLabel;
    @JsonProperty("allowed")
    private double allowed;
    @JsonProperty("requestLabel")
    private String requestLabel;
    @JsonProperty("request")
    private double request;
    @JsonProperty("enjoyLabel")
    private String enjoyLabel;
    @JsonProperty("enjoy")
    private double enjoy;
    @JsonProperty("balanceLabel")
    private String balanceLabel;
    @JsonProperty("balance")
    private double balance;
    /**
     * Stored as read, so any int is accepted, not just the three UNIT_ values.
     */
    @JsonProperty("unit")
    private int unit;

    /**
     * Other classes cannot call this private no-arg constructor, but Jackson can, since it reaches
     * non-public constructors through reflection; outside code must use the full constructor.
     */
    private PersonalCounter() {
        super();
    }

    /**
     * Arguments alternate label and amount for each of the four pairs; mixing a label with an
     * amount will not compile since their types differ, but swapping two amounts will.
     */
    public PersonalCounter(int id, String name, String allowedLabel, double allowed, String requestLabel, double request, String enjoyLabel, double enjoy, String balanceLabel, double balance, int unit) {
        this.id = id;
        this.name = name;
        this.allowedLabel = allowedLabel;
        this.allowed = allowed;
        this.requestLabel = requestLabel;
        this.request = request;
        this.enjoyLabel = enjoyLabel;
        this.enjoy = enjoy;
        this.balanceLabel = balanceLabel;
        this.balance = balance;
        this.unit = unit;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAllowedLabel() {
        return allowedLabel;
    }

    public void setAllowedLabel(String allowedLabel) {
        this.allowedLabel = allowedLabel;
    }

    public double getAllowed() {
        return allowed;
    }

    public void setAllowed(double allowed) {
        this.allowed = allowed;
    }

    public String getRequestLabel() {
        return requestLabel;
    }

    public void setRequestLabel(String requestLabel) {
        this.requestLabel = requestLabel;
    }

    public double getRequest() {
        return request;
    }

    public void setRequest(double request) {
        this.request = request;
    }

    public String getEnjoyLabel() {
        return enjoyLabel;
    }

    public void setEnjoyLabel(String enjoyLabel) {
        this.enjoyLabel = enjoyLabel;
    }

    public double getEnjoy() {
        return enjoy;
    }

    public void setEnjoy(double enjoy) {
        this.enjoy = enjoy;
    }

    public String getBalanceLabel() {
        return balanceLabel;
    }

    public void setBalanceLabel(String balanceLabel) {
        this.balanceLabel = balanceLabel;
    }

    public double getBalance() {
        return balance;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public int getUnit() {
        return unit;
    }

    public void setUnit(int unit) {
        this.unit = unit;
    }

}

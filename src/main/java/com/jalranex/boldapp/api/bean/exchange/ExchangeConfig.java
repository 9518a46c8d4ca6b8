/*
 * Holds two settings read from JSON: whether partial interchange is allowed, and a return type
 * code. Each of the three isReturn methods compares returnType with one constant.
 */
package com.jalranex.boldapp.api.bean.exchange;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ExchangeConfig {

    /**
     * For codes 0, 1 and 2, exactly one isReturn check is true; any other code, such as 3, makes
     * all three false.
     */
    public static final int RETURN_OPTIONAL = 0;
    public static final int RETURN_REQUIRED = 1;
    public static final int RETURN_FREE = 2;

    private boolean isPartialInterchangeAllowed;
    private int returnType;

    public ExchangeConfig() {

    }

    public ExchangeConfig(boolean isPartialInterchangeAllowed, int returnType) {
        this.isPartialInterchangeAllowed = isPartialInterchangeAllowed;
        this.returnType = returnType;
    }

    public int getReturnType() {
        return returnType;
    }

    public void setReturnType(int returnType) {
        this.returnType = returnType;
    }

    public boolean isPartialInterchangeAllowed() {
        return isPartialInterchangeAllowed;
    }

    /**
     * The setter keeps the is prefix in its name.
     */
    public void setIsPartialInterchangeAllowed(boolean isPartialInterchangeAllowed) {
        this.isPartialInterchangeAllowed = isPartialInterchangeAllowed;
    }

    public boolean isReturnOptional() {
        return returnType == RETURN_OPTIONAL;
    }

    public boolean isReturnRequired() {
        return returnType == RETURN_REQUIRED;
    }

    public boolean isReturnFree() {
        return returnType == RETURN_FREE;
    }
}

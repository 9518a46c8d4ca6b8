/*
 * Checked exception HttpUtil throws for transport failures and failed re-logins.
 */
package com.jalranex.boldapp.api.exception;

public class NoInternetException extends Exception {

    public NoInternetException(String s) {
        super(s);
    }
}

/*
 * Checked exception HttpUtil throws when a reply or status rejects credentials.
 */
package com.jalranex.boldapp.api.exception;

public class WrongCredentialsException extends Exception {

    public WrongCredentialsException(String msg) {
        super(msg);
    }
}

/*
 * Checked exception that carries a single message string and nothing else.
 */
package com.jalranex.boldapp.api.exception;

public class InvalidOauthLoginTypeException extends Exception {

    public InvalidOauthLoginTypeException(String msg) {
        super(msg);
    }
}

/*
 * Checked exception whose message holds the server reply that triggered it.
 */
package com.jalranex.boldapp.api.exception;

public class SessionExpiredException extends Exception {

    public SessionExpiredException(String json) {
        super(json);
    }
}

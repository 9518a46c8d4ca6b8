/*
 * Checked exception carrying only a message, for disabled-user errors from replies.
 */
package com.jalranex.boldapp.api.exception;

public class DisabledUserException extends Exception {

    public DisabledUserException(String msg) {
        super(msg);
    }
}

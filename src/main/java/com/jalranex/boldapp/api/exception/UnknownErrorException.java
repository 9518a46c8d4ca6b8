/*
 * Checked exception for unparsable replies or unrecognised server error text.
 */
package com.jalranex.boldapp.api.exception;

public class UnknownErrorException extends Exception {

    public UnknownErrorException(String message) {
        super(message);
    }
}

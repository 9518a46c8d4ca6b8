/*
 * Checked exception for the not-found status or a non-JSON credentials reply.
 */
package com.jalranex.boldapp.api.exception;

public class WrongIdentifierException extends Exception {

    public WrongIdentifierException(String msg) {
        super(msg);
    }
}

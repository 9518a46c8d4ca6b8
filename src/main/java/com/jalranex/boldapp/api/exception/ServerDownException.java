/*
 * Checked exception HttpUtil throws when a reply matches server-down phrases.
 */
package com.jalranex.boldapp.api.exception;

public class ServerDownException extends Exception {

    public ServerDownException(String msg) {
        super(msg);
    }
}

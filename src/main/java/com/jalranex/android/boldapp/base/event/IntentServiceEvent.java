/*
 * Carries an optional exception; the field is null until assigned.
 */
package com.jalranex.android.boldapp.base.event;

public class IntentServiceEvent {

    public Exception exception;

    public IntentServiceEvent() {

    }

}

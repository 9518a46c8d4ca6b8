/*
 * Event carrying an integer result code, posted when a login attempt finishes.
 */
package com.jalranex.android.boldapp.usecase.login.event;

import com.jalranex.android.boldapp.base.event.IntentServiceEvent;

public class LoginEvent extends IntentServiceEvent {
    public final int code;

    public LoginEvent(int code) {
        this.code = code;
    }
}

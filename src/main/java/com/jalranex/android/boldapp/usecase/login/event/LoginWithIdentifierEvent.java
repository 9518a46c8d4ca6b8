/*
 * Event carrying a login result code and, when the identifier lookup finds a configuration, that
 * configuration's password-recovery URL.
 */
package com.jalranex.android.boldapp.usecase.login.event;

import com.jalranex.android.boldapp.base.event.IntentServiceEvent;

public class LoginWithIdentifierEvent extends IntentServiceEvent {
    public final int code;
    public String urlPWDRecovery;

    /**
     * Leaves urlPWDRecovery null; the error paths use this constructor.
     */
    public LoginWithIdentifierEvent(int code) {
        this.code = code;
    }

    public LoginWithIdentifierEvent(int code, String urlPWDRecovery) {
        this.code = code;
        this.urlPWDRecovery = urlPWDRecovery;
    }
}

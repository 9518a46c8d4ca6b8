/*
 * Has no constructor taking a code, so code starts at 0 until set.
 */
package com.jalranex.android.boldapp.usecase.clocking.event;

import com.jalranex.android.boldapp.base.event.IntentServiceEvent;

public class SendNewClockingEvent extends IntentServiceEvent {
    public int code;
    public String response;
}

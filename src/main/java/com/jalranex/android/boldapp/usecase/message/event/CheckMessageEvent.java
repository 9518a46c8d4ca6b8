/*
 * Event carrying a message-check result, posted by CheckMessageIntentService over EventBus.
 */
package com.jalranex.android.boldapp.usecase.message.event;

import com.jalranex.android.boldapp.base.event.IntentServiceEvent;

public class CheckMessageEvent extends IntentServiceEvent {

  public String response;
  public int code;


}

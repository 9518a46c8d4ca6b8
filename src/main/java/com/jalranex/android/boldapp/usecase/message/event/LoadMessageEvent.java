/*
 * Event holding a result code and, on success, the loaded message list, posted by
 * LoadMessageIntentService.
 */
package com.jalranex.android.boldapp.usecase.message.event;

import com.jalranex.android.boldapp.base.event.IntentServiceEvent;
import com.jalranex.boldapp.api.bean.message.MessageList;

public class LoadMessageEvent extends IntentServiceEvent {

  public int code;
  public MessageList messageList;

  public LoadMessageEvent(int code) {
    this.code = code;
  }

}

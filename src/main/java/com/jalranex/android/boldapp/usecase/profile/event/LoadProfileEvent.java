/*
 * Event that carries a result code and, on success, the loaded user profile, so the profile loader
 * can report back through its subscribers.
 */
package com.jalranex.android.boldapp.usecase.profile.event;

import com.jalranex.android.boldapp.base.event.IntentServiceEvent;
import com.jalranex.boldapp.api.bean.profile.UserProfile;

public class LoadProfileEvent extends IntentServiceEvent {
  public LoadProfileEvent(int code) {
    this.code = code;
  }

  public UserProfile userProfile;
  public int code;
}

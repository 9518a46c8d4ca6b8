/*
 * Loads the stored user's profile in the background and reports the outcome as a LoadProfileEvent
 * on the default EventBus. Callers use launchService, which queues an intent under the fixed
 * LOAD_PROFILE job ID. onHandleWork then reads the user from preferences, asks the APIClient for
 * the profile and stores both the session user and the profile. Exactly one event is posted per
 * run: an OK event holding the profile, or an error event whose code is chosen from the exception
 * type.
 */
package com.jalranex.android.boldapp.usecase.profile.task;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

import com.jalranex.android.boldapp.base.event.EventCode;
import com.jalranex.android.boldapp.usecase.profile.event.LoadProfileEvent;
import com.jalranex.android.boldapp.utils.Flavors;
import com.jalranex.android.boldapp.utils.JobIntentID;
import com.jalranex.android.boldapp.utils.PrefsManager;
import com.jalranex.boldapp.api.APIClient;
import com.jalranex.boldapp.api.bean.User;
import com.jalranex.boldapp.api.bean.profile.UserProfile;
import com.jalranex.boldapp.api.exception.DisabledUserException;
import com.jalranex.boldapp.api.exception.NoInternetException;
import com.jalranex.boldapp.api.exception.WrongCredentialsException;

import org.greenrobot.eventbus.EventBus;

public class LoadProfileIntentService extends JobIntentService {
  public static final int JOB_ID = JobIntentID.LOAD_PROFILE;

  public static void enqueueWork(Context context, Intent work) {
    enqueueWork(context, LoadProfileIntentService.class, JOB_ID, work);
  }

  // Launch intent service
  public static void launchService(Context context) {
    // The intent carries no extras, because onHandleWork takes everything it needs from
    // preferences.
    Intent i = new Intent(context, LoadProfileIntentService.class);
    enqueueWork(context, i);
  }
  @Override
  protected void onHandleWork(@NonNull Intent intent) {
    User user = PrefsManager.loadUser(this);

    APIClient apiClient = Flavors.getAPIClient(this);
    // The code starts as OK, but this event is only posted if every step in the try block
    // succeeds.
    LoadProfileEvent event = new LoadProfileEvent(EventCode.OK);
    try {
      UserProfile userProfile = apiClient.getUserProfile(user);
      // apiClient.myUser is read after the profile request, so any session state that call updated
      // on the client is what gets saved.
      PrefsManager.saveUserIfChangedSession(this, apiClient.myUser);
      event.userProfile = userProfile;
      PrefsManager.saveUserProfile(this, userProfile);
      // Posting happens after both saves, so a subscriber that reads preferences on receipt
      // already finds the new data.
      EventBus.getDefault().post(event);
    } catch (Exception e) {
      if (e instanceof DisabledUserException) {
        postEvent(e, EventCode.ERROR_DISABLED_CREDENTIALS);
        return;
      }

      // Any exception not matched here, including one thrown by the preference saves, is reported
      // as ERROR_UNKNOWN.
      if (e instanceof WrongCredentialsException) {
        postEvent(e, EventCode.ERROR_WRONG_CREDENTIALS);
      } else if (e instanceof NoInternetException) {
        postEvent(e, EventCode.NO_INTERNET_CONNECTION);
      } else {
        postEvent(e, EventCode.ERROR_UNKNOWN);
      }
    }
  }

  /**
   * Builds a fresh event, so userProfile stays null on every error event and subscribers must
   * check the code first.
   */
  private void postEvent(Exception e, int code) {
    LoadProfileEvent event = new LoadProfileEvent(code);
    event.exception = e;
    EventBus.getDefault().post(event);
  }
}

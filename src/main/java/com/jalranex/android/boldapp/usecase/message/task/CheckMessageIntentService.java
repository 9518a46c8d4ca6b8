/*
 * Queues a background job that checks one message by id for the saved user and posts the server's
 * response as a CheckMessageEvent. launchService puts the id into an Intent and enqueues it under
 * the fixed JOB_ID. onHandleWork runs later on a worker thread: it loads the user from
 * preferences, calls the flavor's API client, saves the session and then posts the event. If any
 * step throws, the exception goes to Crashlytics and no event is posted.
 */
package com.jalranex.android.boldapp.usecase.message.task;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.jalranex.android.boldapp.usecase.message.event.CheckMessageEvent;
import com.jalranex.android.boldapp.utils.Flavors;
import com.jalranex.android.boldapp.utils.PrefsManager;
import com.jalranex.boldapp.api.APIClient;
import com.jalranex.boldapp.api.bean.User;

import org.greenrobot.eventbus.EventBus;

public class CheckMessageIntentService extends JobIntentService {

  public static final int JOB_ID = 28;

  private static final String ID_MESSAGE = "idMessage";

  public static void enqueueWork(Context context, Intent work) {
    enqueueWork(context, CheckMessageIntentService.class, JOB_ID, work);
  }

  public static void launchService(Context context, int idMessage) {
    Intent i = new Intent(context, CheckMessageIntentService.class);
    i.putExtra(ID_MESSAGE, idMessage);
    enqueueWork(context, i);
  }

  @Override
  protected void onHandleWork(@NonNull Intent intent) {
    // An Intent without the extra is checked with 9999 as the id.
    int idMessage = intent.getIntExtra(ID_MESSAGE, 9999);

    User user = PrefsManager.loadUser(this);

    APIClient apiClient = Flavors.getAPIClient(this);

    CheckMessageEvent checkMessageEvent = new CheckMessageEvent();
    try {
      // try to check the message with saved user
      checkMessageEvent.response = apiClient.checkMessage(user, idMessage, true);
      // Runs before posting, so subscribers that read preferences see the user the API client
      // ended with.
      PrefsManager.saveUserIfChangedSession(this, apiClient.myUser);
      EventBus.getDefault().post(checkMessageEvent);
    } catch (Exception exception) {
      FirebaseCrashlytics.getInstance().recordException(exception);
    }
  }

}

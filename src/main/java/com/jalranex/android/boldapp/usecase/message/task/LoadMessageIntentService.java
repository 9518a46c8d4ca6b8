/*
 * Loads one index range of messages for the saved user on an IntentService worker thread and
 * reports the outcome as a LoadMessageEvent on EventBus. launchService puts the first and last
 * indexes into an Intent and starts the service. onHandleIntent fetches the list, saves the
 * session and posts an OK event holding the list. On any failure other than a lost connection, it
 * logs in again with the stored credentials and retries once, and postEvent maps each failure to
 * an EventCode.
 */
package com.jalranex.android.boldapp.usecase.message.task;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.Nullable;

import com.jalranex.android.boldapp.BuildConfig;
import com.jalranex.android.boldapp.base.event.EventCode;
import com.jalranex.android.boldapp.usecase.message.event.LoadMessageEvent;
import com.jalranex.android.boldapp.utils.Flavors;
import com.jalranex.android.boldapp.utils.PrefsManager;
import com.jalranex.boldapp.api.APIClient;
import com.jalranex.boldapp.api.bean.User;
import com.jalranex.boldapp.api.bean.message.MessageList;
import com.jalranex.boldapp.api.exception.DisabledUserException;
import com.jalranex.boldapp.api.exception.NoInternetException;
import com.jalranex.boldapp.api.exception.WrongCredentialsException;

import org.greenrobot.eventbus.EventBus;

public class LoadMessageIntentService extends IntentService {

  private static final String PAGE_INI = "pageIni";
  private static final String PAGE_END = "pageEnd";

  public LoadMessageIntentService() {
    super("LoadMessageIntentService");
  }

  public static void launchService(Context context, int pageIni, int pageEnd) {
    Intent i = new Intent(context, LoadMessageIntentService.class);
    i.putExtra(PAGE_INI, pageIni);
    i.putExtra(PAGE_END, pageEnd);
    context.startService(i);
  }

  @Override
  protected void onHandleIntent(@Nullable Intent intent) {
    // Missing extras fall back to the range 0 to 25.
    int pageIni = intent.getIntExtra(PAGE_INI, 0);
    int pageEnd = intent.getIntExtra(PAGE_END, 25);
    User user = PrefsManager.loadUser(this);

    APIClient apiClient = Flavors.getAPIClient(this);

    // Built as OK up front, so the first try and the retry both fill in and post this same object.
    LoadMessageEvent loadMessageEvent = new LoadMessageEvent(EventCode.OK);
    try {
      // try to load the message with saved user
      MessageList messageList = apiClient.getMessageList(user, pageIni, pageEnd, "", "",
        BuildConfig.VERSION_NAME);

      PrefsManager.saveUserIfChangedSession(this, apiClient.myUser);
      loadMessageEvent.messageList = messageList;
      EventBus.getDefault().post(loadMessageEvent);
    } catch (Exception exception) {
      // A lost connection is reported at once; any other error leads to a fresh login and one
      // retry.
      if (exception instanceof NoInternetException) {
        postEvent(exception, EventCode.NO_INTERNET_CONNECTION);
      } else {

        try {
          // try to login the user again
          String password = user.getPassword();
          user = apiClient.login(user.getUser(), user.getPassword());
          user.setPassword(password);
          PrefsManager.saveUser(this, user);
          MessageList messageList = apiClient.getMessageList(user, pageIni, pageEnd, "", "",
            BuildConfig.VERSION_NAME);
          PrefsManager.saveUserIfChangedSession(this, apiClient.myUser);
          loadMessageEvent.messageList = messageList;
          EventBus.getDefault().post(loadMessageEvent);
        } catch (WrongCredentialsException wrongCredentialsException) {
          postEvent(wrongCredentialsException, EventCode.ERROR_WRONG_CREDENTIALS);
        } catch (DisabledUserException disabledUserException) {
          postEvent(disabledUserException, EventCode.ERROR_DISABLED_CREDENTIALS);
        } catch (Exception e) {
          postEvent(e, EventCode.ERROR_UNKNOWN);
        }
      }
    }
  }

  /**
   * Posts a new event with the given code and the causing exception attached, leaving messageList
   * null.
   */
  private void postEvent(Exception exception, int code) {
    LoadMessageEvent messageEvent = new LoadMessageEvent(code);
    messageEvent.exception = exception;
    EventBus.getDefault().post(messageEvent);
  }

}

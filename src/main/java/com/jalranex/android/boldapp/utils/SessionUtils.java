package com.jalranex.android.boldapp.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.jalranex.android.boldapp.usecase.calendar.util.CalendarEventCache;
import com.jalranex.android.boldapp.usecase.login.LoginActivity;
import com.jalranex.boldapp.api.bean.User;

/**
 * Ends the session: the stored user, its OAuth tokens and the data fetched for it are removed,
 * and the login screen replaces every open screen. The client identifier and pending offline
 * clockings are kept.
 */
public class SessionUtils {

  /**
   * The login screen reads the username to prefill from this extra.
   */
  private static final String EXTRA_USER = "user";

  public static void logout(Activity activity) {
    clearSession(activity);
    activity.startActivity(getLoginIntent(activity));
  }

  /**
   * Like logout, but the login screen opens with the same username filled in.
   */
  public static void logoutWithSameUser(Activity activity) {
    User user = PrefsManager.loadUser(activity);
    Intent intent = getLoginIntent(activity);
    if (user != null) {
      intent.putExtra(EXTRA_USER, user.getUser());
    }
    clearSession(activity);
    activity.startActivity(intent);
  }

  private static Intent getLoginIntent(Context context) {
    Intent intent = new Intent(context, LoginActivity.class);
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    return intent;
  }

  private static void clearSession(Context context) {
    PrefsManager.saveUser(context, null);
    PrefsManager.saveLoginTokenResponse(context, null);
    PrefsManager.resetSavedEvents(context);
    CalendarEventCache.removeAll();
    PrefsManager.resetSavedPermissions(context);
    PrefsManager.resetNotifiedPermissions(context);
    PrefsManager.resetNotSeedNewPermissions(context);
    PrefsManager.resetSavedUserProfile(context);
  }
}

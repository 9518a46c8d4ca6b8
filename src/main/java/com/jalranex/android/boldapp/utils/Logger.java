/*
 * Debug logging helpers, most of them for the push token flow, that all go through log. Since
 * IS_LOGGER_ENABLED is a false constant, every call writes nothing. The message strings are still
 * concatenated before the check, so their arguments are evaluated.
 */
package com.jalranex.android.boldapp.utils;

import android.util.Log;

public class Logger {

  public static final String TAG_PUSH_TOKEN = "PushToken";

  // Behavior of URL Log
  public static final boolean IS_LOGGER_ENABLED = false;

  /**
   * The tag becomes "logging " plus the given tag, for example "logging PushToken".
   */
  public static void log (String message, String tag){
    if(IS_LOGGER_ENABLED){
      Log.d("logging " + tag, message);
    }
  }

  /**
   * Logs the URL under the tag "logging APIClient".
   */
  public static void logResponse (String url){
    log(url, "APIClient");
  }


  public static void logSaveToken(String firebaseToken) {
    log("Save token locally on shared prefs: " + firebaseToken, TAG_PUSH_TOKEN);
  }

  public static void logLoadToken(String firebaseToken) {
    log("Load token locally on shared prefs: " + firebaseToken, TAG_PUSH_TOKEN);
  }

  public static void logGetInstanceIdFailed(Exception exception) {
    log("GetInstanceId failed: " + exception, TAG_PUSH_TOKEN);
  }

  public static void forceFirebaseDeleteInstanceId(boolean forceFirebaseInstanceid) {
    log("Force instanceId delete " + forceFirebaseInstanceid, TAG_PUSH_TOKEN);
  }

  public static void logNewInstanceIdToken(String refreshedtoken) {
    log("New instanceId token" + refreshedtoken, TAG_PUSH_TOKEN);
  }

  public static void logTokenSendedToServer(String firebaseToken) {
    log("Token sended correctly to server: " + firebaseToken, TAG_PUSH_TOKEN);
  }

  public static void logRefreshToken(String currentToken) {
    log("Refreshed token: " + currentToken, TAG_PUSH_TOKEN);
  }

  public static void logNewPushMessage(String message) {
    log("New Push Message: " + message, TAG_PUSH_TOKEN);
  }
}

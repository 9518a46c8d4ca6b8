package com.jalranex.android.boldapp.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalranex.android.boldapp.base.bean.OfflineClocking;
import com.jalranex.android.boldapp.base.bean.OfflineClockingList;
import com.jalranex.android.boldapp.configuration.ConfigurationProvider;
import com.jalranex.android.boldapp.usecase.login.webview.TokenResponse;
import com.jalranex.boldapp.api.bean.User;
import com.jalranex.boldapp.api.bean.calendar.CalendarEvent;
import com.jalranex.boldapp.api.bean.clockings.ClockingOptionList;
import com.jalranex.boldapp.api.bean.exchange.ExchangeConfig;
import com.jalranex.boldapp.api.bean.permission.PermissionsList;
import com.jalranex.boldapp.api.bean.profile.UserProfile;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Everything the app keeps on the device besides the configuration. Values live in the default
 * shared preferences; objects are stored as Gson JSON, and a missing key reads as null (or the
 * default given in each getter).
 */
public class PrefsManager {

  private static final String KEY_USER = "user";
  private static final String KEY_IDENTIFIER = "identifier";
  private static final String KEY_PUSH_TOKEN = "pushNotificationsToken";
  private static final String KEY_STAY_LOGGED = "stayLogged";
  private static final String KEY_SESSION_TIME = "sessionTime";
  private static final String KEY_OFFLINE_CLOCKINGS = "offlineClockings";
  private static final String KEY_CLOCKING_OPTIONS = "clockingOptions";
  private static final String KEY_MOBILE_CLOCKING_ENABLED = "mobileClockingEnabled";
  private static final String KEY_MOBILE_MONTHLY_REPORT_ENABLED = "mobileMonthlyReportEnabled";
  private static final String KEY_MOBILE_YEAR_CALENDAR_REPORT_ENABLED = "mobileYearCalendarReportEnabled";
  private static final String KEY_MENU_OPTIONS_LAST_UPDATE = "menuOptionsLastUpdate";
  private static final String KEY_SCHEDULE_LAST_UPDATE = "scheduleLastUpdate";
  private static final String KEY_EVENTS = "events";
  private static final String KEY_PERMISSIONS = "permissions";
  private static final String KEY_NOTIFIED_PERMISSIONS = "notifiedPermissions";
  private static final String KEY_NOT_SEEN_NEW_PERMISSIONS = "notSeenNewPermissions";
  private static final String KEY_USER_PROFILE = "userProfile";
  private static final String KEY_EXCHANGE_CONFIG = "exchangeConfig";
  private static final String KEY_EXCHANGE_CONFIG_LAST_UPDATE = "exchangeConfigLastUpdate";
  private static final String KEY_SEEN_MESSAGES = "seenMessages";
  private static final String KEY_PLAN_AREA_CALENDAR_SELECTED_ID = "allowedPlanAreaCalendarSelectedId";
  private static final String KEY_TOKEN_RESPONSE = "loginTokenResponse";

  /**
   * The value LoginActivity.TEST: no client code chosen yet. Callers call equals on the result,
   * so the identifier is never null.
   */
  private static final String DEFAULT_IDENTIFIER = "test";

  private static final long MENU_OPTIONS_DELAY_MILLISECONDS = 1000 * 60 * 60;         // 1 hour
  private static final long SCHEDULE_DELAY_MILLISECONDS = 1000 * 60 * 5;              // 5 minutes
  private static final long EXCHANGE_CONFIG_DELAY_MILLISECONDS = 1000 * 60 * 60 * 12; // 12 hours

  private static final Type EVENTS_TYPE = new TypeToken<HashMap<String, List<CalendarEvent>>>() {
  }.getType();
  private static final Type ID_LIST_TYPE = new TypeToken<ArrayList<Integer>>() {
  }.getType();

  // USER

  public static User loadUser(Context context) {
    return loadObject(context, KEY_USER, User.class);
  }

  /**
   * A null user removes the stored one.
   */
  public static void saveUser(Context context, User user) {
    saveObject(context, KEY_USER, user);
  }

  /**
   * Saves the user only when HttpUtil logged in again during the call and flagged the user. The
   * flag is cleared before saving, so a stored user never carries it.
   */
  public static void saveUserIfChangedSession(Context context, User user) {
    if (user != null && user.isHasChangedSession()) {
      user.setHasChangedSession(false);
      saveUser(context, user);
    }
  }

  // CLIENT IDENTIFIER

  public static String getIdentifier(Context context) {
    return getPrefs(context).getString(KEY_IDENTIFIER, DEFAULT_IDENTIFIER);
  }

  public static void saveIdentifier(Context context, String identifier) {
    getPrefs(context).edit().putString(KEY_IDENTIFIER, identifier.trim()).apply();
  }

  // PUSH TOKEN

  /**
   * Null until Firebase has handed out a token.
   */
  public static String getPushNotificationsToken(Context context) {
    String token = getPrefs(context).getString(KEY_PUSH_TOKEN, null);
    Logger.logLoadToken(token);
    return token;
  }

  public static void savePushNotificationsToken(Context context, String token) {
    Logger.logSaveToken(token);
    getPrefs(context).edit().putString(KEY_PUSH_TOKEN, token).apply();
  }

  // SESSION

  public static boolean isStayLoggedEnabled(Context context) {
    return getPrefs(context).getBoolean(KEY_STAY_LOGGED, false);
  }

  public static void setStatyLogged(Context context, boolean stayLogged) {
    getPrefs(context).edit().putBoolean(KEY_STAY_LOGGED, stayLogged).apply();
  }

  /**
   * Milliseconds since the time saved by saveCurrentSessionTime. Before any session time is
   * saved, this is 0.
   */
  public static long getTimeSinceLastSession(Context context) {
    long now = System.currentTimeMillis();
    return now - getPrefs(context).getLong(KEY_SESSION_TIME, now);
  }

  public static void saveCurrentSessionTime(Context context) {
    getPrefs(context).edit().putLong(KEY_SESSION_TIME, System.currentTimeMillis()).apply();
  }

  // OFFLINE CLOCKINGS

  /**
   * Never null: an empty list when nothing is pending.
   */
  public static List<OfflineClocking> getOfflineClockingList(Context context) {
    OfflineClockingList list = loadObject(context, KEY_OFFLINE_CLOCKINGS, OfflineClockingList.class);
    return list != null ? list : new OfflineClockingList();
  }

  /**
   * A clocking equal to a stored one (same date) is not added twice, so a resend that fails again
   * keeps a single entry.
   */
  public static void saveOfflineClocking(Context context, OfflineClocking offlineClocking) {
    List<OfflineClocking> list = getOfflineClockingList(context);
    if (!list.contains(offlineClocking)) {
      list.add(offlineClocking);
      saveObject(context, KEY_OFFLINE_CLOCKINGS, list);
    }
  }

  public static void removeOfflineClocking(Context context, String date) {
    List<OfflineClocking> list = getOfflineClockingList(context);
    for (OfflineClocking offlineClocking : list) {
      if (offlineClocking.getDate().equals(date)) {
        list.remove(offlineClocking);
        break;
      }
    }
    saveObject(context, KEY_OFFLINE_CLOCKINGS, list);
  }

  public static void resetOfflineClockingList(Context context) {
    remove(context, KEY_OFFLINE_CLOCKINGS);
  }

  // CLOCKING OPTIONS

  public static void saveClockingOptions(Context context, ClockingOptionList clockingOptionList) {
    saveObject(context, KEY_CLOCKING_OPTIONS, clockingOptionList);
  }

  public static ClockingOptionList getSavedClockingOptions(Context context) {
    return loadObject(context, KEY_CLOCKING_OPTIONS, ClockingOptionList.class);
  }

  // MENU OPTIONS

  /**
   * The flag lives in the client configuration; see ConfigurationProvider.isShowPermissionsEnabled.
   */
  public static boolean getShowPermissions(Context context) {
    return ConfigurationProvider.isShowPermissionsEnabled(context);
  }

  public static boolean isMobileClockingEnabled(Context context) {
    return getPrefs(context).getBoolean(KEY_MOBILE_CLOCKING_ENABLED, false);
  }

  public static void setMobileClockingEnabled(Context context, boolean enabled) {
    getPrefs(context).edit().putBoolean(KEY_MOBILE_CLOCKING_ENABLED, enabled).apply();
  }

  public static boolean isMobileMonthlyReportEnabled(Context context) {
    return getPrefs(context).getBoolean(KEY_MOBILE_MONTHLY_REPORT_ENABLED, false);
  }

  public static void setMobileMonthlyReportEnabled(Context context, boolean enabled) {
    getPrefs(context).edit().putBoolean(KEY_MOBILE_MONTHLY_REPORT_ENABLED, enabled).apply();
  }

  public static boolean isMobileYearCalendarReportEnabled(Context context) {
    return getPrefs(context).getBoolean(KEY_MOBILE_YEAR_CALENDAR_REPORT_ENABLED, false);
  }

  public static void setMobileYearCalendarReportEnabled(Context context, boolean enabled) {
    getPrefs(context).edit().putBoolean(KEY_MOBILE_YEAR_CALENDAR_REPORT_ENABLED, enabled).apply();
  }

  public static void setMenuOptionsEnabledUpdated(Context context) {
    stampNow(context, KEY_MENU_OPTIONS_LAST_UPDATE);
  }

  /**
   * True when the menu flags were never fetched or were fetched over an hour ago.
   */
  public static boolean mustUpdateMenuOptionsEnabled(Context context) {
    return isOlderThan(context, KEY_MENU_OPTIONS_LAST_UPDATE, MENU_OPTIONS_DELAY_MILLISECONDS);
  }

  // SCHEDULE

  public static void setScheduleUpdated(Context context) {
    stampNow(context, KEY_SCHEDULE_LAST_UPDATE);
  }

  /**
   * True when the schedule was never loaded or was loaded over five minutes ago.
   */
  public static boolean mustUpdateScheduleInfo(Context context) {
    return isOlderThan(context, KEY_SCHEDULE_LAST_UPDATE, SCHEDULE_DELAY_MILLISECONDS);
  }

  // CALENDAR EVENTS

  /**
   * Events by day key (yyyy-MM-dd), or null when none are saved.
   */
  public static HashMap<String, List<CalendarEvent>> loadSavedEvents(Context context) {
    return loadObject(context, KEY_EVENTS, EVENTS_TYPE);
  }

  /**
   * Replaces the saved events.
   */
  public static void saveEvents(Context context, HashMap<String, List<CalendarEvent>> events) {
    saveObject(context, KEY_EVENTS, events);
  }

  public static void resetSavedEvents(Context context) {
    remove(context, KEY_EVENTS);
  }

  // PERMISSIONS

  public static PermissionsList loadSavedPermissions(Context context) {
    return loadObject(context, KEY_PERMISSIONS, PermissionsList.class);
  }

  public static void savePermissions(Context context, PermissionsList permissionsList) {
    saveObject(context, KEY_PERMISSIONS, permissionsList);
  }

  public static void resetSavedPermissions(Context context) {
    remove(context, KEY_PERMISSIONS);
  }

  /**
   * IDs of permissions whose status change was already notified. Never null.
   */
  public static List<Integer> getNotifiedPermissions(Context context) {
    return loadIdList(context, KEY_NOTIFIED_PERMISSIONS);
  }

  public static void addNotifiedPermission(Context context, int permissionId) {
    addId(context, KEY_NOTIFIED_PERMISSIONS, permissionId);
  }

  public static void resetNotifiedPermissions(Context context) {
    remove(context, KEY_NOTIFIED_PERMISSIONS);
  }

  /**
   * IDs of permissions whose status changed and that the list has not shown yet. Never null.
   */
  public static List<Integer> getNotSeenNewPermissionsList(Context context) {
    return loadIdList(context, KEY_NOT_SEEN_NEW_PERMISSIONS);
  }

  public static void addNotSeenNewPermission(Context context, int permissionId) {
    addId(context, KEY_NOT_SEEN_NEW_PERMISSIONS, permissionId);
  }

  public static void resetNotSeedNewPermissions(Context context) {
    remove(context, KEY_NOT_SEEN_NEW_PERMISSIONS);
  }

  // PROFILE

  public static UserProfile loadUserProfile(Context context) {
    return loadObject(context, KEY_USER_PROFILE, UserProfile.class);
  }

  public static void saveUserProfile(Context context, UserProfile userProfile) {
    saveObject(context, KEY_USER_PROFILE, userProfile);
  }

  public static void resetSavedUserProfile(Context context) {
    remove(context, KEY_USER_PROFILE);
  }

  // EXCHANGES

  public static ExchangeConfig loadExchangeConfig(Context context) {
    return loadObject(context, KEY_EXCHANGE_CONFIG, ExchangeConfig.class);
  }

  /**
   * Also stamps the time that shouldUpdateExchangeConfig measures against.
   */
  public static void saveExchangeConfig(Context context, ExchangeConfig exchangeConfig) {
    saveObject(context, KEY_EXCHANGE_CONFIG, exchangeConfig);
    stampNow(context, KEY_EXCHANGE_CONFIG_LAST_UPDATE);
  }

  /**
   * True when the saved exchange rules are over 12 hours old.
   */
  public static boolean shouldUpdateExchangeConfig(Context context) {
    return isOlderThan(context, KEY_EXCHANGE_CONFIG_LAST_UPDATE, EXCHANGE_CONFIG_DELAY_MILLISECONDS);
  }

  // MESSAGES

  /**
   * IDs of messages opened on this device. Never null.
   */
  public static List<Integer> getSeenMessagesList(Context context) {
    return loadIdList(context, KEY_SEEN_MESSAGES);
  }

  public static void addSeenMessage(Context context, int messageId) {
    addId(context, KEY_SEEN_MESSAGES, messageId);
  }

  /**
   * The secondary colour of the client configuration, the same one BaseActivity paints.
   */
  public static int getColorSecundary(Context context) {
    return ConfigurationProvider.getSecondaryColor(context);
  }

  // PLAN CALENDAR

  /**
   * 0, the "all areas" entry, until an area is chosen.
   */
  public static int getAllowedPlanAreaCalendarSelectedId(Context context) {
    return getPrefs(context).getInt(KEY_PLAN_AREA_CALENDAR_SELECTED_ID, 0);
  }

  public static void setAllowedPlanAreaCalendarSelectedId(Context context, int id) {
    getPrefs(context).edit().putInt(KEY_PLAN_AREA_CALENDAR_SELECTED_ID, id).apply();
  }

  // OAUTH

  public static void saveLoginTokenResponse(Context context, TokenResponse tokenResponse) {
    saveObject(context, KEY_TOKEN_RESPONSE, tokenResponse);
  }

  public static TokenResponse getSavedTokenResponse(Context context) {
    return loadObject(context, KEY_TOKEN_RESPONSE, TokenResponse.class);
  }

  // HELPERS

  private static SharedPreferences getPrefs(Context context) {
    return PreferenceManager.getDefaultSharedPreferences(context);
  }

  private static void remove(Context context, String key) {
    getPrefs(context).edit().remove(key).apply();
  }

  /**
   * A null object removes the key.
   */
  private static void saveObject(Context context, String key, Object object) {
    if (object == null) {
      remove(context, key);
    } else {
      getPrefs(context).edit().putString(key, new Gson().toJson(object)).apply();
    }
  }

  private static <T> T loadObject(Context context, String key, Type type) {
    String json = getPrefs(context).getString(key, null);
    if (json == null) {
      return null;
    }
    return new Gson().fromJson(json, type);
  }

  /**
   * The list type keeps the elements Integer, so contains(int) matches after autoboxing.
   */
  private static List<Integer> loadIdList(Context context, String key) {
    List<Integer> list = loadObject(context, key, ID_LIST_TYPE);
    return list != null ? list : new ArrayList<Integer>();
  }

  private static void addId(Context context, String key, int id) {
    List<Integer> list = loadIdList(context, key);
    if (!list.contains(id)) {
      list.add(id);
      saveObject(context, key, list);
    }
  }

  private static void stampNow(Context context, String key) {
    getPrefs(context).edit().putLong(key, System.currentTimeMillis()).apply();
  }

  /**
   * A missing stamp reads as 0, so something never stamped is always older.
   */
  private static boolean isOlderThan(Context context, String key, long delayMilliseconds) {
    return System.currentTimeMillis() - getPrefs(context).getLong(key, 0) > delayMilliseconds;
  }
}

/*
 * Serves the app's active server configuration from one static cache backed by
 * ConfigurationDataStore, plus a timestamp used for refresh decisions.
 * getSavedConfiguration(context) loads the entry keyed by PrefsManager's identifier on first use,
 * and every getter reads through it; saveConfiguration writes the store and replaces the cache.
 * Most getters fall back to the DEFAULT_ constants when nothing is saved, while the URL, OAuth,
 * case type and client getters assume a configuration exists. setConfigurationUpdated stamps the
 * update time, and isConfigurationOutdated compares it against an 8 or 12 hour window depending on
 * whether Wi-Fi is connected.
 */
package com.jalranex.android.boldapp.configuration;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.jalranex.android.boldapp.utils.ConnectionUtils;
import com.jalranex.android.boldapp.utils.Logger;
import com.jalranex.android.boldapp.utils.PrefsManager;
import com.jalranex.boldapp.api.bean.configuration.Configuration;

/**
 * This class manages the locally saved configuration.
 */
public class ConfigurationProvider {

    /**
     * Log tag for cache loading and the contract-list lookup below.
     */
    private static final String TAG_CONFIGURATION = "CONFIGURATION";
    private static final String KEY_CONFIGURATION = "configuration_";
    /**
     * Default-preferences key for the time of the last configuration update, written by
     * setConfigurationUpdated and read by isConfigurationOutdated.
     */
    private static final String KEY_CONFIGURATION_LAST_UPDATE = "configurationLastUpdate";

    /**
     * 8 h is 28,800,000 ms and 12 h is 43,200,000 ms; both products fit in an int before widening
     * to long.
     */
    private static final long WIFI_DELAY_MILLISECONDS = 1000 * 60 * 60 * 8;     // 8 hours
    private static final long NETWORK_DELAY_MILLISECONDS = 1000 * 60 * 60 * 12; // 12 hours

    /**
     * Process-wide copy of the active configuration. It is null until first loaded or saved, and
     * it stays null when no entry matches, so each later call rereads preferences.
     */
    private static Configuration configurationCache;

    /**
     * Shortcut to save a configuration in the configuration data store.
     *
     * @param context       Context needed to access preferences.
     * @param identifier    Configuration identifier. Used as key on saving it.
     * @param configuration Configuration object.
     */
    public static void saveConfiguration(Context context, String identifier, Configuration configuration) {
        // The cache is replaced before the store is written, whatever identifier is passed, so
        // later getters return this configuration even if the identifier differs from
        // PrefsManager's.
        configurationCache = configuration;
        ConfigurationDataStore dataStore = new ConfigurationDataStore(context);
        dataStore.saveConfiguration(identifier, configuration);
    }

    /**
     * Shortcut to get a configuration from the configuration data store.
     *
     * @param context    Context needed to access preferences.
     * @param identifier Configuration identifier. Used as a key to get it from preferences.
     * @return The configuration object if exists.
     */
    public static Configuration getSavedConfiguration(Context context, String identifier) {
        // Bypasses the cache: each call parses the whole stored JSON list and returns null when
        // the identifier is absent.
        ConfigurationDataStore dataStore = new ConfigurationDataStore(context);
        return dataStore.getConfiguration(identifier);
    }

    /**
     * Shortcut to get a configuration from the configuration data store. Note: This will get the configuration using the identifier of the prefs manager.
     *
     * @param context Context needed to access preferences.
     * @return The configuration object if exists.
     */
    public static Configuration getSavedConfiguration(Context context) {
        // Lazy load keyed by PrefsManager's current identifier; a later change of identifier is
        // not picked up until saveConfiguration replaces the cache.
        if (configurationCache == null) {
            Logger.log(TAG_CONFIGURATION, "Loading cache");
            configurationCache = getSavedConfiguration(context, PrefsManager.getIdentifier(context));
            // Gson serializes a missing configuration as "null", so the log shows whether the load
            // found an entry.
            Logger.log(TAG_CONFIGURATION, "Cache loaded: " + (new Gson()).toJson(configurationCache));
        }
        return configurationCache;
    }

    /**
     * This getter and the OAuth getters below read the configuration without a null check, so with
     * nothing saved they throw NullPointerException; isValidConfigurationAvailable can be checked
     * first.
     */
    public static String getBaseUrl(Context context) {
        Configuration configuration = getSavedConfiguration(context);
        return configuration.getServerURL();
    }

    public static String getOauthCustomTokenUrl(Context context) {
        Configuration configuration = getSavedConfiguration(context);
        return configuration.getOauthCustomTokenUrl();
    }

    public static String getOauthCustomRedirectUrl(Context context) {
        Configuration configuration = getSavedConfiguration(context);
        return configuration.getOauthCustomRedirectUrl();
    }

    public static String getOauthCustomAuthorizationUrl(Context context) {
        Configuration configuration = getSavedConfiguration(context);
        return configuration.getOauthCustomAuthorizationUrl();
    }

    public static String getOauthCustomTokenEmployeeCode(Context context) {
        Configuration configuration = getSavedConfiguration(context);
        return configuration.getOauthCustomTokenEmployeeCode();
    }

    public static String getOauthCustomLabel(Context context) {
        Configuration configuration = getSavedConfiguration(context);
        return configuration.getOauthCustomLabel();
    }

    /**
     * Falls back to DEFAULT_MAIN_SCREEN (0) when nothing is saved.
     */
    public static int getMainScreenID(Context context) {
        if (getSavedConfiguration(context) != null) {
            return getSavedConfiguration(context).getMainScreen();
        } else {
            return DEFAULT_MAIN_SCREEN;
        }
    }

    public static int getBackgroundColor(Context context) {
        try {
            // The stored color is hex without '#', so "FF0000" becomes "#FF0000". A null or empty
            // value uses DEFAULT_BACKGROUND_COLOR, and a missing configuration
            // (NullPointerException) or malformed hex (IllegalArgumentException) is caught and
            // also yields the default.
            return Color.parseColor("#" + getSavedValueOrDefault(getSavedConfiguration(context).getBgColor(), DEFAULT_BACKGROUND_COLOR));
        } catch (Exception e) {
            return Color.parseColor("#" + DEFAULT_BACKGROUND_COLOR);
        }
    }

    public static int getSecondaryColor(Context context) {
        try {
            // Same rules as getBackgroundColor, using the nav color and DEFAULT_SECONDARY_COLOR.
            return Color.parseColor("#" + getSavedValueOrDefault(getSavedConfiguration(context).getNavColor(), DEFAULT_SECONDARY_COLOR));
        } catch (Exception e) {
            return Color.parseColor("#" + DEFAULT_SECONDARY_COLOR);
        }
    }

    /**
     * Returns an empty string rather than null when no configuration or no image is saved; the two
     * menu image getters follow the same rule.
     */
    public static String getLoginImage(Context context) {
        if (getSavedConfiguration(context) != null) {
            if (!TextUtils.isEmpty(getSavedConfiguration(context).getLoginImage())) {
                return getSavedConfiguration(context).getLoginImage();
            }
        }
        return "";
    }

    public static String getMenuImage(Context context) {
        if (getSavedConfiguration(context) != null) {
            if (!TextUtils.isEmpty(getSavedConfiguration(context).getMenuImage())) {
                return getSavedConfiguration(context).getMenuImage();
            }
        }
        return "";
    }

    public static String getMenuDownImage(Context context) {
        if (getSavedConfiguration(context) != null) {
            if (!TextUtils.isEmpty(getSavedConfiguration(context).getMenuImageDown())) {
                return getSavedConfiguration(context).getMenuImageDown();
            }
        }
        return "";
    }

    /**
     * Like getBaseUrl, these two assume a saved configuration and throw NullPointerException
     * otherwise.
     */
    public static String getCaseType(Context context) {
        return getSavedConfiguration(context).getCasetype();
    }

    public static String getCaseClientName(Context context) {
        return getSavedConfiguration(context).getClient();
    }

    /**
     * Without a saved configuration, both sign-in options report false.
     */
    public static boolean isGoogleAuthEnabled(Context context) {
        if (getSavedConfiguration(context) != null) {
            return getSavedConfiguration(context).isGoogleAuth();
        } else {
            return false;
        }
    }

    public static boolean isCustomAuthEnabled(Context context) {
        if (getSavedConfiguration(context) != null) {
            return getSavedConfiguration(context).isCustomAuth();
        } else {
            return false;
        }
    }

    /**
     * The flag getters from here on return the saved value when a configuration exists and their
     * matching DEFAULT_ constant otherwise; permissions is the only flag that defaults to true.
     */
    public static boolean isShowPermissionsEnabled(Context context) {
        if (getSavedConfiguration(context) != null) {
            return getSavedConfiguration(context).isShowPermissions();
        } else {
            return DEFAULT_SHOW_PERMISSIONS;
        }
    }

    public static boolean isShowInterchangesEnabled(Context context) {
        if (getSavedConfiguration(context) != null) {
            return getSavedConfiguration(context).isShowInterchanges();
        } else {
            return DEFAULT_SHOW_INTERCHANGES;
        }
    }

    public static boolean isTeamCalendarEnabled(Context context) {
        if (getSavedConfiguration(context) != null) {
            return getSavedConfiguration(context).isTeamCalendarEnabled();
        } else {
            return DEFAULT_TEAM_CALENDAR_ENABLED;
        }
    }

    /**
     * Logs the saved value or the fallback before returning it.
     */
    public static boolean isContractListEnabled(Context context) {
        if (getSavedConfiguration(context) != null) {
            Logger.log(TAG_CONFIGURATION, "Contract list enabled: " + getSavedConfiguration(context).isContractListEnabled());
            return getSavedConfiguration(context).isContractListEnabled();
        } else {
            Logger.log(TAG_CONFIGURATION, "Contract list enabled: DEFAULT VALUE");
            return DEFAULT_IS_CONTRACT_LIST_ENABLED;
        }
    }

    public static boolean isContractSignWithCameraEnabled(Context context) {
        if (getSavedConfiguration(context) != null) {
            Logger.log("Prueba", "Contract list enabled: " + getSavedConfiguration(context).isContractSignWithCameraEnabled());
            return getSavedConfiguration(context).isContractSignWithCameraEnabled();
        } else {
            return DEFAULT_IS_CONTRACT_SIGN_WITH_CAMERA_ENABLED;
        }
    }

    /**
     * The saved URL is returned unchanged, even if empty; the empty default applies only when no
     * configuration exists.
     */
    public static String getRecoveryPassURL(Context context) {
        if (getSavedConfiguration(context) != null) {
            return getSavedConfiguration(context).getRecoveryPasswordURL();
        } else {
            return DEFAULT_URL_PWD_RECOVERY;
        }
    }

    public static boolean isShowMessagesEnabled(Context context) {
        if (getSavedConfiguration(context) != null) {
            return getSavedConfiguration(context).isShowMessages();
        } else {
            return DEFAULT_SHOW_MESSAGES;
        }
    }

    public static boolean isAttachmentsEnabled(Context context) {
        if(getSavedConfiguration(context) != null) {
            return getSavedConfiguration(context).getAttachmentsEnabled();
        } else {
            return DEFAULT_ATTACHMENTS;
        }
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so either gives the default.
     */
    private static String getSavedValueOrDefault(String saved, String defaultValue) {
        if (TextUtils.isEmpty(saved)) {
            return defaultValue;
        }
        return saved;
    }

    /**
     * Stores the current wall-clock time; apply writes to disk asynchronously, while reads in the
     * same process see the new value at once.
     */
    public static void setConfigurationUpdated(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(KEY_CONFIGURATION_LAST_UPDATE, System.currentTimeMillis());
        editor.apply();
    }

    /**
     * With no stored time, lastUpdate is 0, so diff spans the whole epoch time and the
     * configuration counts as outdated. For example, an update 9 h ago gives diff 32,400,000 ms:
     * outdated on Wi-Fi (over 28,800,000) but not on other connections (under 43,200,000). A clock
     * moved backwards gives a negative diff, which is never outdated.
     */
    public static boolean isConfigurationOutdated(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        long lastUpdate = prefs.getLong(KEY_CONFIGURATION_LAST_UPDATE, 0);
        long now = System.currentTimeMillis();
        long diff = now - lastUpdate;
        if (ConnectionUtils.isConnectedToWifi(context)) {
            return diff > WIFI_DELAY_MILLISECONDS;
        } else {
            return diff > NETWORK_DELAY_MILLISECONDS;
        }
    }

    /**
     * Goes through the cache, so the result reflects the last saved or first loaded configuration.
     */
    public static boolean isValidConfigurationAvailable(Context context) {
        Configuration configuration = getSavedConfiguration(context);
        return configuration != null && configuration.isValid();
    }

    // DEFAULTS
    /**
     * Default image.
     */
    private static final String DEFAULT_IMAGE = "FFFFFF";

    /**
     * Default color for the background.
     */
    private static final String DEFAULT_BACKGROUND_COLOR = "C8E6C9";

    /**
     * Default color for the secondary color.
     */
    private static final String DEFAULT_SECONDARY_COLOR = "4CAF50";

    /**
     * Default main screen
     */
    private static final int DEFAULT_MAIN_SCREEN = 0;

    /**
     * Default contract list enabled boolean.
     */
    private static final boolean DEFAULT_IS_CONTRACT_LIST_ENABLED = false;

    /**
     * Fallback for isContractSignWithCameraEnabled when nothing is saved.
     */
    private static final boolean DEFAULT_IS_CONTRACT_SIGN_WITH_CAMERA_ENABLED = false;

    /**
     *  Default URL for password recovery.
     */
    private static final String DEFAULT_URL_PWD_RECOVERY = "";

    /**
     * Default show permissions boolean.
     */
    private static final boolean DEFAULT_SHOW_PERMISSIONS = true;

    /**
     * Fallbacks for isShowMessagesEnabled and isShowInterchangesEnabled when nothing is saved.
     */
    private static final boolean DEFAULT_SHOW_MESSAGES = false;
    private static final boolean DEFAULT_SHOW_INTERCHANGES = false;

    /**
     * Default show team calendar enabled boolean.
     */
    private static final boolean DEFAULT_TEAM_CALENDAR_ENABLED = false;

    /**
     * Default show attachments option.
     */
    private static final boolean DEFAULT_ATTACHMENTS = false;

}

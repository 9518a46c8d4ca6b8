package com.jalranex.android.boldapp.configuration;

import android.content.Context;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.jalranex.boldapp.api.bean.configuration.Configuration;

/**
 * Keeps every configuration as one JSON list under a single preference key, so each save rewrites
 * the whole list.
 */
public class ConfigurationDataStore {

    public static final String CONFIGURATION_DATA_STORE = "configuration_data_store";

    private Context context;

    public ConfigurationDataStore(Context context) {
        this.context = context;
    }

    /**
     * Save the configuration object with a key identifier. This will override the previous identifier if it exists.
     *
     * @param identifier    Identifier for the configuration.
     * @param configuration The configuration object.
     */
    public void saveConfiguration(String identifier, Configuration configuration) {
        // The loop stops after the first match. Removing inside a for-each and then going on would
        // throw ConcurrentModificationException. At most one entry per identifier is expected.
        ConfigurationKeyValueList configurationList = getList();
        for (ConfigurationKeyValue configurationKeyValue : configurationList) {
            if (configurationKeyValue.getIdentifier().equals(identifier)) {
                configurationList.remove(configurationKeyValue);
                break;
            }
        }
        // A replaced entry is appended, so it moves to the end of the list.
        configurationList.add(new ConfigurationKeyValue(identifier, configuration));
        saveList(configurationList);
    }

    /**
     * Get a configuration with an identifier.
     *
     * @param identifier The configuration identifier
     * @return The configuration object if exists or null if not.
     */
    public Configuration getConfiguration(String identifier) {
        ConfigurationKeyValueList configurationList = getList();
        for (ConfigurationKeyValue configurationKeyValue : configurationList) {
            if (configurationKeyValue.getIdentifier().equals(identifier)) {
                return configurationKeyValue.getConfiguration();
            }
        }
        return null;
    }

    /**
     * Get a list of all saved configurations being the identifier the key.
     *
     * @return A list of configurations.
     */
    public ConfigurationKeyValueList getList() {
        // When nothing has been stored yet, this returns an empty list rather than null.
        String json = PreferenceManager.getDefaultSharedPreferences(context).getString(CONFIGURATION_DATA_STORE, null);
        if (json == null) {
            return new ConfigurationKeyValueList();
        }
        // The concrete list class lets Gson deserialize from a plain Class token, with no
        // TypeToken needed.
        return (new Gson()).fromJson(json, ConfigurationKeyValueList.class);
    }

    public void saveList(ConfigurationKeyValueList configurationList) {
        // apply() updates the in-memory preferences at once and writes to disk in the background.
        PreferenceManager
                .getDefaultSharedPreferences(context)
                .edit()
                .putString(CONFIGURATION_DATA_STORE, (new Gson()).toJson(configurationList))
                .apply();
    }

}

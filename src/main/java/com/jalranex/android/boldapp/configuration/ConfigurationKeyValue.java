/*
 * Pairs an identifier with its Configuration as one entry of the stored list; Lombok generates the
 * getters, and the fields are assigned in the constructor with no setters.
 */
package com.jalranex.android.boldapp.configuration;

import com.jalranex.boldapp.api.bean.configuration.Configuration;

import lombok.Getter;

public class ConfigurationKeyValue {

    @Getter private String identifier;
    @Getter private Configuration configuration;

    public ConfigurationKeyValue(String identifier, Configuration configuration) {
        this.identifier = identifier;
        this.configuration = configuration;
    }
}

/*
 * Concrete list type whose generic superclass lets Gson rebuild ConfigurationKeyValue elements.
 */
package com.jalranex.android.boldapp.configuration;

import java.util.ArrayList;

public class ConfigurationKeyValueList extends ArrayList<ConfigurationKeyValue> {
}

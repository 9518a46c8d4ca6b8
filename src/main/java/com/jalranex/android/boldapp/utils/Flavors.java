/*
 * Builds the APIClient instances the app uses and holds the build flavor name constants.
 * getAPIClient reads the push notifications token and passes it, along with the app version name,
 * to every client it builds.
 */
package com.jalranex.android.boldapp.utils;

import android.content.Context;

import com.jalranex.android.boldapp.BuildConfig;
import com.jalranex.android.boldapp.configuration.ConfigurationProvider;
import com.jalranex.boldapp.api.APIClient;

/**
 * Use this class to get the flavor dependant APIClient,
 * instead of creating it directly.
 */
public class Flavors {

  public final static String BOLDAPP = "boldapp";
  public final static String DEMO_BOLDAPP = "demoBOLDApp";

  public final static String CLIENT_CSDM = "clientCSDM";

  public final static String CLIENT_PSSJD = "clientPSSJD";

  public static final String FLAVOUR_WKGT = "WKGT";

  public final static String ANOTHER_FLAVOR_APP = "anotherflavorapp";


  /**
   * Each call builds a new client, so state such as myUser belongs only to the caller that created
   * it.
   */
  public static APIClient getAPIClient(Context context) {
    String tokenID = PrefsManager.getPushNotificationsToken(context);

    // Since isMultiURLEnabled returns true, the base URL, case type and client name come from
    // ConfigurationProvider at call time.
    if (isMultiURLEnabled()) {
      return new APIClient(ConfigurationProvider.getBaseUrl(context),
          ConfigurationProvider.getCaseType(context),
          ConfigurationProvider.getCaseClientName(context),
          BuildConfig.VERSION_NAME,
          tokenID);
    }
    return new APIClient("http://backend.example/api", "", "",
        BuildConfig.VERSION_NAME,
        tokenID);
  }

  /**
   * Gets no context, token or version, so it can be called without a Context.
   */
  public static APIClient getAPIClientOnlyForFTP() {
    return new APIClient("", "", "",
        "",
        "");
  }

  public static boolean isMultiURLEnabled() {
    return true;
  }

}

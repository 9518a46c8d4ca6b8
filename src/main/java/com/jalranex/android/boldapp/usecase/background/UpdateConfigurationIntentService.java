/*
 * Refreshes the stored configuration in the background as a JobIntentService. For any identifier
 * other than LoginActivity.TEST it fetches the configuration from the main source, falling back to
 * the alternative source if that throws. The result is saved and marked updated only when it is
 * non-null and valid, so when both sources fail the stored configuration is left unchanged.
 */
package com.jalranex.android.boldapp.usecase.background;

import android.content.Context;
import android.content.Intent;

import androidx.core.app.JobIntentService;

import com.jalranex.android.boldapp.configuration.ConfigurationProvider;
import com.jalranex.android.boldapp.usecase.login.LoginActivity;
import com.jalranex.android.boldapp.utils.Flavors;
import com.jalranex.android.boldapp.utils.JobIntentID;
import com.jalranex.android.boldapp.utils.PrefsManager;
import com.jalranex.boldapp.api.APIClient;
import com.jalranex.boldapp.api.bean.configuration.Configuration;

public class UpdateConfigurationIntentService extends JobIntentService {

    /**
     * JobIntentService expects the same job id for every enqueue of a given class, so this value
     * is reused by each call.
     */
    public static final int JOB_ID = JobIntentID.UPDATE_CONFIGURATION;

    public static void enqueueWork(Context context, Intent work) {
        enqueueWork(context, UpdateConfigurationIntentService.class, JOB_ID, work);
    }

    /**
     * Enqueues a plain intent; onHandleWork ignores the intent's contents.
     */
    public static void launchService(Context context) {
        Intent serviceIntent = new Intent(context, UpdateConfigurationIntentService.class);
        enqueueWork(context, serviceIntent);
    }

    @Override
    protected void onHandleWork(Intent intent) {
        String id = PrefsManager.getIdentifier(this);
        // The test identifier skips the network fetch entirely.
        if (!id.equals(LoginActivity.TEST)) {
            APIClient apiClient = Flavors.getAPIClientOnlyForFTP();
            Configuration configuration;
            try {
                configuration = apiClient.getConfiguration(id);
            } catch (Exception e) {
                // Fall back to the alternative source only when the main one fails
                try {
                    configuration = apiClient.getConfigurationAlternative(id);
                } catch (Exception e2) {
                    configuration = null;
                }
            }
            // A null result after both sources failed, or an invalid one, leaves the saved
            // configuration and its updated mark as they were.
            if (configuration != null && configuration.isValid()) {
                ConfigurationProvider.saveConfiguration(this, id, configuration);
                ConfigurationProvider.setConfigurationUpdated(this);
            }
        }
    }
}

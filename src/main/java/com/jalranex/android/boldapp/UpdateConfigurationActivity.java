/*
 * Holds the user until a valid configuration is downloaded. onCreate starts the download behind a
 * non-cancellable spinner. When the dialog is dismissed, the activity finishes if a valid
 * configuration is now stored, or shows a message with retry and logout. The download runs on a
 * new thread that tries the main configuration call, then the alternative one, and saves only a
 * valid result. Back presses are ignored, so the screen is left only through success or logout.
 */
package com.jalranex.android.boldapp;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.jalranex.android.boldapp.base.util.Tracker;
import com.jalranex.android.boldapp.configuration.ConfigurationProvider;
import com.jalranex.android.boldapp.usecase.login.LoginActivity;
import com.jalranex.android.boldapp.utils.Flavors;
import com.jalranex.android.boldapp.utils.PrefsManager;
import com.jalranex.android.boldapp.utils.SessionUtils;
import com.jalranex.boldapp.api.APIClient;
import com.jalranex.boldapp.api.bean.configuration.Configuration;

public class UpdateConfigurationActivity extends AppCompatActivity {
    private Button butLogout;
    private Button butRetry;

    private TextView tvMessage;


    /**
     * Shared by the UI listeners and the worker thread, which dismisses it to signal that an
     * attempt ended.
     */
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_update_configuration);
        super.onCreate(savedInstanceState);

        Tracker tracker = new Tracker();
        tracker.trackForceUpdateConfiguration(this);

        progressDialog = new ProgressDialog(this);
        tvMessage = (TextView) findViewById(R.id.tv_message);
        butLogout = (Button) findViewById(R.id.but_logout);
        butRetry = (Button) findViewById(R.id.but_retry);

        // Hidden until an attempt fails, so only the spinner shows on the first try.
        tvMessage.setVisibility(View.INVISIBLE);
        butLogout.setVisibility(View.INVISIBLE);
        butRetry.setVisibility(View.INVISIBLE);



        butLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SessionUtils.logout(UpdateConfigurationActivity.this);
            }
        });
        butRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDialogAndUpdateConfiguration();
            }
        });

        // Success is judged by re-reading the stored configuration, not by anything the thread
        // returns; on failure the message and both buttons appear and stay visible through later
        // retries.
        progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (ConfigurationProvider.isValidConfigurationAvailable(UpdateConfigurationActivity.this)) {
                    finish();
                } else {
                    tvMessage.setVisibility(View.VISIBLE);
                    butLogout.setVisibility(View.VISIBLE);
                    butRetry.setVisibility(View.VISIBLE);

                }
            }
        });
        openDialogAndUpdateConfiguration();

    }

    private void openDialogAndUpdateConfiguration() {

        progressDialog.setTitle(R.string.downloading_missing_configuration);
        progressDialog.setMessage(getString(R.string.downloading));
        progressDialog.setCancelable(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.show();

        // Network calls run off the main thread; the worker dismisses the dialog when its attempt
        // ends, which fires the dismiss listener above.
        new Thread(new Runnable() {
            @Override
            public void run() {

                String identifier = PrefsManager.getIdentifier(UpdateConfigurationActivity.this);

                // The test identifier skips the download, so the dialog closes at once and the
                // stored configuration decides the outcome.
                if (!identifier.equals(LoginActivity.TEST)) {
                    APIClient apiClient = Flavors.getAPIClientOnlyForFTP();

                    Configuration configuration = null;
                    try {
                        configuration = apiClient.getConfiguration(identifier);
                    } catch (Exception e) {
                        // The alternative call runs only when the first one throws; if both throw,
                        // configuration stays null.
                        try {
                            configuration = apiClient.getConfigurationAlternative(identifier);
                        } catch (Exception ex) {
                            configuration = null;
                        }
                    } finally {
                        // Runs after either call; only a valid configuration is saved and marked
                        // updated, and otherwise the stored one is left as it was.
                        if (configuration != null && configuration.isValid()) {
                            ConfigurationProvider.saveConfiguration(UpdateConfigurationActivity.this, identifier, configuration);
                            ConfigurationProvider.setConfigurationUpdated(UpdateConfigurationActivity.this);
                        }

                    }
                }
                progressDialog.dismiss();
            }
        }).start();

    }

    /**
     * Does not call super, so pressing back does nothing on this screen.
     */
    @Override
    public void onBackPressed() {

    }
}

package com.jalranex.android.boldapp.usecase.exchanges.task;

import android.content.Context;
import android.content.Intent;

import androidx.core.app.JobIntentService;

import com.jalranex.android.boldapp.base.event.EventCode;
import com.jalranex.android.boldapp.usecase.exchanges.event.LoadExchangeConfigEvent;
import com.jalranex.android.boldapp.utils.Flavors;
import com.jalranex.android.boldapp.utils.Logger;
import com.jalranex.android.boldapp.utils.PrefsManager;
import com.jalranex.boldapp.api.APIClient;
import com.jalranex.boldapp.api.bean.User;
import com.jalranex.boldapp.api.bean.exchange.ExchangeConfig;
import com.jalranex.boldapp.api.exception.DisabledUserException;
import com.jalranex.boldapp.api.exception.NoInternetException;
import com.jalranex.boldapp.api.exception.WrongCredentialsException;

import org.greenrobot.eventbus.EventBus;

/**
 * Use the {@link LoadExchangeConfigIntentService#launchService} method to start this service.
 * It performs the desired action with given parameter.
 * All the process is performed on separated thread and returning its result using EventBus.
 */
public class LoadExchangeConfigIntentService extends JobIntentService {

    /**
     * Must differ from the other exchange services' job IDs (9 to 14) and stay fixed for this
     * class.
     */
    public static final int JOB_ID = 10;

    /**
     * Starts this service to perform action Load Exchange Configuration.
     * If the service is already performing a task this action will be queued.
     *
     * @param context The activity context.
     */
    public static void launchService(Context context) {
        // No extras are needed. The request depends only on the stored user.
        enqueueWork(context, new Intent(context, LoadExchangeConfigIntentService.class));
    }

    /**
     * Launch the task to be handled by this intent service.
     * Same as {@link JobIntentService#enqueueWork(Context, Class, int, Intent)}.
     * This function is just used to avoid import JobIntentService on calls to the launchService function.
     */
    public static void enqueueWork(Context context, Intent intent) {
        JobIntentService.enqueueWork(context, LoadExchangeConfigIntentService.class, JOB_ID, intent);
    }

    @Override
    protected void onHandleWork(Intent intent) {
        // Code 0 means success and is posted together with exchangeConfig.
        LoadExchangeConfigEvent event = new LoadExchangeConfigEvent(EventCode.OK);

        // Use the stored configuration unless it is missing or due for an update
        if (PrefsManager.loadExchangeConfig(this) != null && !PrefsManager.shouldUpdateExchangeConfig(this)) {
            // Cached path: no network call is made and the user session is not touched.
            event.exchangeConfig = PrefsManager.loadExchangeConfig(this);
            EventBus.getDefault().post(event);
        } else {
            // Reached when no config is stored or the stored one is due for an update.
            User user = PrefsManager.loadUser(this);
            APIClient apiClient = Flavors.getAPIClient(this);
            try {
                ExchangeConfig exchangeConfig = apiClient.getExchangeConfig(user);

                // Save the user session if it has changed
                PrefsManager.saveUserIfChangedSession(this, apiClient.myUser);

                event.exchangeConfig = exchangeConfig;

                // Save the Exchange Configuration
                PrefsManager.saveExchangeConfig(this, exchangeConfig);

                EventBus.getDefault().post(event);
            } catch (WrongCredentialsException e) {
                // Code 1. Rejected credentials are reported without a re-login.
                postEvent(e, EventCode.ERROR_WRONG_CREDENTIALS);
            } catch (Exception e) {
                if (e instanceof NoInternetException) {
                    // Code 3 for no internet. No re-login is tried.
                    postEvent(e, EventCode.NO_INTERNET_CONNECTION);
                } else {
                    // Any other failure: log in again with the stored credentials and fetch the
                    // config once more.
                    try {
                        // Retrieve password to recover user session before
                        String currentPass = user.getPassword();

                        // Launch a new login
                        Logger.logTokenSendedToServer(apiClient.getCurrentToken());
                        User currentUser = apiClient.login(user.getUser(), user.getPassword());
                        // Keep the stored password on the new session user for later re-logins.
                        currentUser.setPassword(currentPass);

                        // Save the new user session
                        PrefsManager.saveUser(this, currentUser);

                        // Load the configuration again with the new session
                        ExchangeConfig exchangeConfig = apiClient.getExchangeConfig(currentUser);

                        // Save the user session if it has changed
                        PrefsManager.saveUserIfChangedSession(this, apiClient.myUser);

                        event.exchangeConfig = exchangeConfig;
                        EventBus.getDefault().post(event);
                    } catch (WrongCredentialsException e2) {
                        // Code 1 if the re-login credentials are rejected.
                        postEvent(e2, EventCode.ERROR_WRONG_CREDENTIALS);
                    } catch (DisabledUserException e3) {
                        // Code 7 if the account is disabled.
                        postEvent(e3, EventCode.ERROR_DISABLED_CREDENTIALS);
                    } catch (Exception e2) {
                        // Code 4 for any other retry failure. The event carries the first failure,
                        // e.
                        postEvent(e, EventCode.ERROR_UNKNOWN);
                    }
                }
            }
        }
    }

    /**
     * Failure events carry only the code and the exception. exchangeConfig stays null.
     */
    private void postEvent(Exception e, int code) {
        LoadExchangeConfigEvent event = new LoadExchangeConfigEvent(code);
        event.exception = e;
        EventBus.getDefault().post(event);
    }

}

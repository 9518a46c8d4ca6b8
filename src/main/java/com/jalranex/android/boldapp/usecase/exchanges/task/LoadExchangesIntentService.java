package com.jalranex.android.boldapp.usecase.exchanges.task;

import android.content.Context;
import android.content.Intent;

import androidx.core.app.JobIntentService;

import com.jalranex.android.boldapp.base.event.EventCode;
import com.jalranex.android.boldapp.usecase.exchanges.event.LoadExchangesEvent;
import com.jalranex.android.boldapp.utils.Flavors;
import com.jalranex.android.boldapp.utils.Logger;
import com.jalranex.android.boldapp.utils.PrefsManager;
import com.jalranex.boldapp.api.APIClient;
import com.jalranex.boldapp.api.bean.User;
import com.jalranex.boldapp.api.bean.exchange.ExchangeList;
import com.jalranex.boldapp.api.exception.DisabledUserException;
import com.jalranex.boldapp.api.exception.NoInternetException;
import com.jalranex.boldapp.api.exception.WrongCredentialsException;

import org.greenrobot.eventbus.EventBus;

/**
 * Use the {@link LoadExchangesIntentService#launchService(Context, int, int)} method to start this service.
 * It performs the desired action with given parameter.
 * All the process is performed on separated thread and returning its result using EventBus.
 */
public class LoadExchangesIntentService extends JobIntentService {

    /**
     * Must stay fixed for this class and differ from the other exchange services' IDs.
     */
    public static final int JOB_ID = 11;
    /**
     * These key strings are read only through the constants, so they just need to be distinct
     * within the intent.
     */
    private static final String PAGE_INI = "pageIni";
    private static final String PAGE_END = "pageEnd";

    /**
     * Starts this service to perform action Load Exchanges.
     * If the service is already performing a task this action will be queued.
     *
     * @param context The activity context.
     */
    public static void launchService(Context context, int pageIni, int pageEnd) {
        Intent intent = new Intent(context, LoadExchangesIntentService.class);
        intent.putExtra(PAGE_INI, pageIni);
        intent.putExtra(PAGE_END, pageEnd);
        LoadExchangesIntentService.enqueueWork(context, intent);
    }

    /**
     * Launch the task to be handled by this intent service.
     * Same as {@link JobIntentService#enqueueWork(Context, Class, int, Intent)}.
     * This function is just used to avoid import JobIntentService on calls to the launchService function.
     */
    public static void enqueueWork(Context context, Intent intent) {
        JobIntentService.enqueueWork(context, LoadExchangesIntentService.class, JOB_ID, intent);
    }

    @Override
    protected void onHandleWork(Intent intent) {
        // Without extras the requested range is pageIni 0 to pageEnd 25.
        final int pageIni = intent.getIntExtra(PAGE_INI, 0);
        final int pageEnd = intent.getIntExtra(PAGE_END, 25);
        final User user = PrefsManager.loadUser(this);
        APIClient apiClient = Flavors.getAPIClient(this);
        // Code 0 means success and is posted with exchangeList set.
        LoadExchangesEvent event = new LoadExchangesEvent(EventCode.OK);

        // The same page range is used for the first attempt and the retry.
        try {
            // Load exchanges
            ExchangeList exchangeList = apiClient.getExchangesList(user, pageIni, pageEnd);
            // Save the user session if it has changed
            PrefsManager.saveUserIfChangedSession(this, apiClient.myUser);
            event.exchangeList = exchangeList;
            EventBus.getDefault().post(event);
        } catch (WrongCredentialsException e) {
            // Code 1. Rejected credentials are reported without a re-login.
            postEvent(e, EventCode.ERROR_WRONG_CREDENTIALS);
        } catch (Exception e) {
            if (e instanceof NoInternetException) {
                // Code 3 for no internet. No re-login is tried.
                postEvent(e, EventCode.NO_INTERNET_CONNECTION);
            } else {
                // Any other failure: log in again with the stored credentials and load the same
                // pages once more.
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
                    // Load the exchanges again with the new session
                    ExchangeList exchangeList = apiClient.getExchangesList(currentUser, pageIni, pageEnd);
                    // Save the user session if it has changed
                    PrefsManager.saveUserIfChangedSession(this, apiClient.myUser);
                    event.exchangeList = exchangeList;
                    EventBus.getDefault().post(event);
                } catch (WrongCredentialsException e2) {
                    // Code 1 if the re-login credentials are rejected.
                    postEvent(e2, EventCode.ERROR_WRONG_CREDENTIALS);
                } catch (DisabledUserException e3) {
                    // Code 7 if the account is disabled.
                    postEvent(e3, EventCode.ERROR_DISABLED_CREDENTIALS);
                } catch (Exception e2) {
                    // Code 4 for any other failure. The event carries the retry's exception, e2.
                    postEvent(e2, EventCode.ERROR_UNKNOWN);
                }
            }
        }
    }

    /**
     * Failure events carry only the code and the exception. exchangeList stays null.
     */
    private void postEvent(Exception e, int code) {
        LoadExchangesEvent event = new LoadExchangesEvent(code);
        event.exception = e;
        EventBus.getDefault().post(event);
    }

}

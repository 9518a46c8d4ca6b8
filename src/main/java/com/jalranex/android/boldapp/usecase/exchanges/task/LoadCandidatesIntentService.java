package com.jalranex.android.boldapp.usecase.exchanges.task;

import android.content.Context;
import android.content.Intent;

import androidx.core.app.JobIntentService;

import com.jalranex.android.boldapp.base.event.EventCode;
import com.jalranex.android.boldapp.usecase.exchanges.event.LoadCandidatesEvent;
import com.jalranex.android.boldapp.utils.Flavors;
import com.jalranex.android.boldapp.utils.Logger;
import com.jalranex.android.boldapp.utils.PrefsManager;
import com.jalranex.boldapp.api.APIClient;
import com.jalranex.boldapp.api.bean.User;
import com.jalranex.boldapp.api.bean.exchange.CandidateList;
import com.jalranex.boldapp.api.exception.DisabledUserException;
import com.jalranex.boldapp.api.exception.NoInternetException;
import com.jalranex.boldapp.api.exception.WrongCredentialsException;

import org.greenrobot.eventbus.EventBus;

/**
 * Use the {@link LoadCandidatesIntentService#launchService(Context, String, String)} method to start this service.
 * It performs the desired action with given parameter.
 * All the process is performed on separated thread and returning its result using EventBus.
 */
public class LoadCandidatesIntentService extends JobIntentService {

    /**
     * Job IDs must stay the same for every enqueue of this class and differ from the other
     * services here (9 to 14).
     */
    public static final int JOB_ID = 9;
    public static final String NAME = "name";
    public static final String ORIGIN_DATE = "originDate";

    /**
     * Starts this service to perform action Calculate Exchange Candidates with the given filters.
     * This will load all the candidates for that date.
     * If the service is already performing a task this action will be queued.
     *
     * @param context The activity context.
     * @param name name.
     * @param originDate originDate.
     */
    public static void launchService(Context context, String name, String originDate) {
        // Both extras may be null. onHandleWork passes them to the API unchanged.
        Intent intent = new Intent(context, LoadCandidatesIntentService.class);
        intent.putExtra(NAME, name);
        intent.putExtra(ORIGIN_DATE, originDate);
        LoadCandidatesIntentService.enqueueWork(context, intent);
    }

    /**
     * Launch the task to be handled by this intent service.
     * Same as {@link JobIntentService#enqueueWork(Context, Class, int, Intent)}.
     * This function is just used to avoid import JobIntentService on calls to the launchService function.
     */
    public static void enqueueWork(Context context, Intent intent) {
        JobIntentService.enqueueWork(context, LoadCandidatesIntentService.class, JOB_ID, intent);
    }

    @Override
    protected void onHandleWork(Intent intent) {
        String name = intent.getStringExtra(NAME);
        String originDate = intent.getStringExtra(ORIGIN_DATE);

        // Retrieve user and api objects
        User user = PrefsManager.loadUser(this);
        APIClient apiClient = Flavors.getAPIClient(this);
        // The event starts with code 0, meaning success. It is posted only once candidateList has
        // been set.
        LoadCandidatesEvent event = new LoadCandidatesEvent(EventCode.OK);

        // Load candidates list for that date
        try {
            // On the first attempt the stored user session is used unchanged.
            CandidateList candidateList = apiClient.getCandidatesList(user, name, originDate);
            // Persist the session the client holds after the call, so a session renewed during the
            // request is not lost.
            PrefsManager.saveUserIfChangedSession(this, apiClient.myUser);
            event.candidateList = candidateList;
            EventBus.getDefault().post(event);
        } catch (WrongCredentialsException e) {
            // Code 1. Rejected credentials are reported at once, without trying a fresh login.
            postEvent(e, EventCode.ERROR_WRONG_CREDENTIALS);
        } catch (Exception e) {
            // Code 3 for no internet. No re-login is tried, because it would need the network too.
            if (e instanceof NoInternetException) {
                postEvent(e, EventCode.NO_INTERNET_CONNECTION);
            } else {
                // Any other failure is treated as an expired session: log in again with the stored
                // credentials and retry the request once.
                try {
                    // Retrieve password to recover user session before
                    String currentPass = user.getPassword();

                    // Launch a new login
                    Logger.logTokenSendedToServer(apiClient.getCurrentToken());
                    User currentUser = apiClient.login(user.getUser(), user.getPassword());
                    // Copy the stored password onto the new session user, so the saved user can
                    // log in again next time.
                    currentUser.setPassword(currentPass);

                    // Save the new user session
                    PrefsManager.saveUser(this, currentUser);

                    // Load the candidates list again with the new session
                    CandidateList candidateList = apiClient.getCandidatesList(currentUser, name, originDate);

                    // Save the user session if it has changed
                    PrefsManager.saveUserIfChangedSession(this, apiClient.myUser);

                    event.candidateList = candidateList;
                    EventBus.getDefault().post(event);
                } catch (WrongCredentialsException e2) {
                    // Code 1 if the stored credentials no longer work for the re-login.
                    postEvent(e2, EventCode.ERROR_WRONG_CREDENTIALS);
                } catch (DisabledUserException e3) {
                    // Code 7 if the account is disabled.
                    postEvent(e3, EventCode.ERROR_DISABLED_CREDENTIALS);
                } catch (Exception e2) {
                    // Code 4 for any other failure of the retry. The event carries the first
                    // failure, e.
                    postEvent(e, EventCode.ERROR_UNKNOWN);
                }
            }
        }
    }

    /**
     * Failure events get a fresh event holding only the code and the exception, so candidateList
     * stays null.
     */
    private void postEvent(Exception e, int code) {
        LoadCandidatesEvent event = new LoadCandidatesEvent(code);
        event.exception = e;
        EventBus.getDefault().post(event);
    }

}

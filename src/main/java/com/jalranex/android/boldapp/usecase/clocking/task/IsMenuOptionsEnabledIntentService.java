/*
 * Background job that asks the API which menu features the stored user may use and posts the
 * answer as an IsMenuOptionsEvent on the EventBus. Work runs only when PrefsManager says the
 * options need refreshing, and nothing is posted when no user is stored. fillEventInfoFromAPI sets
 * the flags on the event it is given. onHandleWork calls it up to three times: once, again after
 * reloading the user, and once more after a fresh login with the stored password. Wrong
 * credentials and lost connectivity on the first try are posted as error codes instead of retried.
 */
package com.jalranex.android.boldapp.usecase.clocking.task;

import android.content.Context;
import android.content.Intent;

import androidx.core.app.JobIntentService;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.jalranex.android.boldapp.base.event.EventCode;
import com.jalranex.android.boldapp.usecase.clocking.event.IsMenuOptionsEvent;
import com.jalranex.android.boldapp.utils.Flavors;
import com.jalranex.android.boldapp.utils.Logger;
import com.jalranex.android.boldapp.utils.PrefsManager;
import com.jalranex.android.boldapp.utils.VersionChecker;
import com.jalranex.boldapp.api.APIClient;
import com.jalranex.boldapp.api.bean.User;
import com.jalranex.boldapp.api.exception.DisabledUserException;
import com.jalranex.boldapp.api.exception.NoInternetException;
import com.jalranex.boldapp.api.exception.ServerDownException;
import com.jalranex.boldapp.api.exception.UnknownErrorException;
import com.jalranex.boldapp.api.exception.WrongCredentialsException;
import com.jalranex.boldapp.api.util.GetConfigUtil;

import java.io.IOException;

import org.greenrobot.eventbus.EventBus;

public class IsMenuOptionsEnabledIntentService extends JobIntentService {

    /**
     * Job id 3 keeps this service's queued work apart from the services here that use 4, 5 and 6.
     */
    public static final int JOB_ID = 3;

    public static void enqueueWork(Context context, Intent intent) {
        enqueueWork(context, IsMenuOptionsEnabledIntentService.class, JOB_ID, intent);
    }

    public static void launchService(Context context) {
        Intent i = new Intent(context, IsMenuOptionsEnabledIntentService.class);
        enqueueWork(context, i);
    }

    /**
     * Fills the given event in place and returns it. A null user returns it unchanged.
     */
    private IsMenuOptionsEvent fillEventInfoFromAPI(IsMenuOptionsEvent isMenuOptionsEvent, APIClient apiClient, User user) throws NoInternetException, WrongCredentialsException, ServerDownException, JsonProcessingException {
        if(user == null){
            return isMenuOptionsEvent;
        }
        // Versions at or above "1.9", compared as numbers, read all four flags from a single
        // config call. Older versions query clockings only and always enable exchanges, so both
        // report flags stay false.
        if(user.getShowVersion() != null && !new VersionChecker(user.getShowVersion(), "1.9").isUpdateAvailable()) {
            GetConfigUtil configUtil = apiClient.getConfig(user);
            isMenuOptionsEvent.isEnabledClockings = configUtil.isMobileClockingEnabled();
            isMenuOptionsEvent.isEnabledExchanges = configUtil.isShowAppInterchange();
            isMenuOptionsEvent.isEnabledYearCalendarReport = configUtil.isYearCalendarReportEnabled();
            isMenuOptionsEvent.isEnabledMonthlyReport = configUtil.isMonthlyReportEnabled();
        } else {
            isMenuOptionsEvent.isEnabledClockings = apiClient.isClockingsEnabled(user);
            isMenuOptionsEvent.isEnabledExchanges = true;
        }
        return isMenuOptionsEvent;
    }

    @Override
    protected void onHandleWork(Intent intent) {
        // When no refresh is due the job ends at once and no event reaches listeners.
        if (PrefsManager.mustUpdateMenuOptionsEnabled(this)) {
            APIClient apiClient = Flavors.getAPIClient(this);
            IsMenuOptionsEvent event = new IsMenuOptionsEvent(EventCode.OK);
            try {
                User user = PrefsManager.loadUser(this);
                if (user == null) {
                    return;
                }
                event = fillEventInfoFromAPI(event, apiClient, user);
                // Runs after the API calls so it is given the user the client holds after them.
                PrefsManager.saveUserIfChangedSession(this, apiClient.myUser);
                EventBus.getDefault().post(event);
            } catch (WrongCredentialsException e) {
                postEvent(e, EventCode.ERROR_WRONG_CREDENTIALS);
            } catch (Exception e) {
                // ServerDownException, JsonProcessingException and any runtime failure fall to the
                // retry path, whereas the options and clockings services post ERROR_SERVER_DOWN at
                // once.
                if (e instanceof NoInternetException) {
                    postEvent(e, EventCode.NO_INTERNET_CONNECTION);
                } else { //retry
                    // The stored user is read again. If it is gone now, the job ends without
                    // posting.
                    User user = PrefsManager.loadUser(this);
                    if (user != null) {
                        try{
                            event = fillEventInfoFromAPI(event, apiClient, user);
                            PrefsManager.saveUserIfChangedSession(this, apiClient.myUser);
                            EventBus.getDefault().post(event);
                        } catch (Exception e1){
                            try {
                                // The password is kept aside and set on the user returned by login
                                // before saving, so the stored user still holds it for a later
                                // login.
                                String pass = user.getPassword();
                                // Logs the client's current token before the login call.
                                Logger.logTokenSendedToServer(apiClient.getCurrentToken());
                                user = apiClient.login(user.getUser(), user.getPassword());
                                user.setPassword(pass);
                                PrefsManager.saveUser(this, user);
                            } catch (WrongCredentialsException e2) {
                                postEvent(e2, EventCode.ERROR_WRONG_CREDENTIALS);
                                return;
                            } catch (DisabledUserException e2) {
                                postEvent(e2, EventCode.ERROR_DISABLED_CREDENTIALS);
                                return;
                            } catch (ServerDownException e2) {
                                postEvent(e2, EventCode.ERROR_SERVER_DOWN);
                                return;
                            } catch (NoInternetException e2) {
                                postEvent(e2, EventCode.NO_INTERNET_CONNECTION);
                                return;
                            } catch (IOException | UnknownErrorException e2) {
                                postEvent(e2, EventCode.ERROR_UNKNOWN);
                                return;
                            }
                            try {
                                event = fillEventInfoFromAPI(event, apiClient, user);
                                PrefsManager.saveUserIfChangedSession(this, apiClient.myUser);
                                EventBus.getDefault().post(event);
                            } catch (Exception e2redo) {
                                // Any failure after a successful re-login is reported as
                                // ERROR_UNKNOWN whatever its type.
                                postEvent(e2redo, EventCode.ERROR_UNKNOWN);
                            }
                        }

                    }
                }
            }
        }
    }

    private void postEvent(Exception e, int errorCode) {
        IsMenuOptionsEvent event = new IsMenuOptionsEvent(errorCode);
        // exception is inherited from IntentServiceEvent. The flags of an error event are left
        // false.
        event.exception = e;
        EventBus.getDefault().post(event);
    }
}

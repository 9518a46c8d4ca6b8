/*
 * Loads one page range of the saved user's permissions in the background and reports it as a
 * LoadPermissionsEvent on the default EventBus. launchService puts the start and end page into the
 * intent and queues it. onHandleWork reads them back and makes the request with the stored user.
 * On any failure other than lost connectivity, it logs in again with the stored credentials and
 * repeats the same range once. Errors from that second try are split into wrong credentials,
 * disabled user and unknown, and each is posted with its own event code.
 */
package com.jalranex.android.boldapp.usecase.permission.task;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

import com.jalranex.android.boldapp.base.event.EventCode;
import com.jalranex.android.boldapp.usecase.permission.event.LoadPermissionsEvent;
import com.jalranex.android.boldapp.utils.Flavors;
import com.jalranex.android.boldapp.utils.Logger;
import com.jalranex.android.boldapp.utils.PrefsManager;
import com.jalranex.boldapp.api.APIClient;
import com.jalranex.boldapp.api.bean.User;
import com.jalranex.boldapp.api.bean.permission.PermissionsList;
import com.jalranex.boldapp.api.exception.DisabledUserException;
import com.jalranex.boldapp.api.exception.NoInternetException;
import com.jalranex.boldapp.api.exception.WrongCredentialsException;

import org.greenrobot.eventbus.EventBus;

public class LoadPermissionsIntentService extends JobIntentService {

    /**
     * Unique job ID for this service.
     */
    public static final int JOB_ID = 20;
    // Intent params
    private static final String PAGE_INI = "pageIni";
    private static final String PAGE_END = "pageEnd";

    public LoadPermissionsIntentService() {}

    /**
     * Convenience method for enqueuing work in to this service.
     */
    public static void enqueueWork(Context context, Intent work) {
        enqueueWork(context, LoadPermissionsIntentService.class, JOB_ID, work);
    }

    public static void launchService(Context context, int pageIni, int pageEnd) {
        Intent intent = new Intent(context, LoadPermissionsIntentService.class);
        intent.putExtra(PAGE_INI, pageIni);
        intent.putExtra(PAGE_END, pageEnd);
        enqueueWork(context, intent);
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        int pageIni = intent.getIntExtra(PAGE_INI, 0);
        // When the extras are missing, for example when enqueueWork is called directly, the range
        // falls back to pages 0 to 25.
        int pageEnd = intent.getIntExtra(PAGE_END, 25);

        User user = PrefsManager.loadUser(LoadPermissionsIntentService.this);
        APIClient apiClient = Flavors.getAPIClient(LoadPermissionsIntentService.this);
        LoadPermissionsEvent eventToSend = new LoadPermissionsEvent(EventCode.OK);

        try {
            PermissionsList permissionsList = apiClient.getPermissionsList(user, pageIni, pageEnd);
            // Save credentials used in case we have change them with success
            // It means that the current token is being refreshed
            PrefsManager.saveUserIfChangedSession(LoadPermissionsIntentService.this, apiClient.myUser);
            eventToSend.permissionsList = permissionsList;
            EventBus.getDefault().post(eventToSend);
        } catch (Exception ex) {
            // A lost connection skips the re-login and posts NO_INTERNET_CONNECTION with the
            // original exception.
            if (ex instanceof NoInternetException) {
                postEvent(ex, EventCode.NO_INTERNET_CONNECTION);
            } else {
                try {
                    String passwordInPlainText = user.getPassword();
                    Logger.logTokenSendedToServer(apiClient.getCurrentToken());
                    // The retry uses the same page range, with the freshly logged-in user in place
                    // of the stored one.
                    User currentUser = apiClient.login(user.getUser(), user.getPassword());
                    // Copies the stored password onto the returned user before saving it, so the
                    // saved user still holds it for later logins.
                    currentUser.setPassword(passwordInPlainText);
                    PrefsManager.saveUser(LoadPermissionsIntentService.this, currentUser);
                    PermissionsList permissionsList = apiClient.getPermissionsList(currentUser, pageIni, pageEnd);
                    // Save credentials used in case we have change them with success
                    // It means that the current token is being refreshed
                    PrefsManager.saveUserIfChangedSession(LoadPermissionsIntentService.this, apiClient.myUser);
                    eventToSend.permissionsList = permissionsList;
                    EventBus.getDefault().post(eventToSend);
                } catch (WrongCredentialsException wce) {
                    postEvent(wce, EventCode.ERROR_WRONG_CREDENTIALS);

                } catch (DisabledUserException due) {
                    postEvent(due, EventCode.ERROR_DISABLED_CREDENTIALS);
                } catch (Exception ex2) {
                    postEvent(ex, EventCode.ERROR_UNKNOWN);
                }
            }
        }
    }

    /**
     * Each error gets its own new event with the given code, separate from the OK event built up
     * front.
     */
    private void postEvent(Exception exception, int eventType) {
        LoadPermissionsEvent event = new LoadPermissionsEvent(eventType);
        event.exception = exception;
        EventBus.getDefault().post(event);
    }
}

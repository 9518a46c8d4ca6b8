/*
 * Fetches the permissions available to the saved user in the background and reports the outcome as
 * a LoadAvailablePermissionsEvent on the default EventBus. launchService queues an empty intent
 * under JOB_ID. onHandleWork loads the stored user and an API client and tries the request. On any
 * failure other than lost connectivity, it logs in again with the stored name and password and
 * repeats the request once. Each path ends by posting an event that carries either the list or an
 * error code with an exception.
 */
package com.jalranex.android.boldapp.usecase.permission.task;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

import com.jalranex.android.boldapp.base.event.EventCode;
import com.jalranex.android.boldapp.usecase.permission.event.LoadAvailablePermissionsEvent;
import com.jalranex.android.boldapp.utils.Flavors;
import com.jalranex.android.boldapp.utils.Logger;
import com.jalranex.android.boldapp.utils.PrefsManager;
import com.jalranex.boldapp.api.APIClient;
import com.jalranex.boldapp.api.bean.User;
import com.jalranex.boldapp.api.bean.permission.AvailablePermissionList;
import com.jalranex.boldapp.api.exception.NoInternetException;

import org.greenrobot.eventbus.EventBus;

public class LoadAvailablePermissionsIntentService extends JobIntentService {

    /**
     * Unique job ID for this service.
     */
    public static final int JOB_ID = 19;

    public LoadAvailablePermissionsIntentService() {}

    /**
     * Convenience method for enqueuing work in to this service.
     */
    public static void enqueueWork(Context context, Intent work) {
        enqueueWork(context, LoadAvailablePermissionsIntentService.class, JOB_ID, work);
    }

    public static void launchService(Context context) {
        Intent intent = new Intent(context, LoadAvailablePermissionsIntentService.class);
        enqueueWork(context, intent);
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        User user = PrefsManager.loadUser(LoadAvailablePermissionsIntentService.this);
        APIClient apiClient = Flavors.getAPIClient(LoadAvailablePermissionsIntentService.this);
        // Starts as OK and is posted only on success; failures post a fresh event built by
        // postEvent instead.
        LoadAvailablePermissionsEvent eventToSend = new LoadAvailablePermissionsEvent(EventCode.OK);

        try {
            AvailablePermissionList availablePermissions = apiClient.getAvailablePermissions(user);
            // Save credentials used in case we have change them with success
            // It means that the current token is being refreshed
            PrefsManager.saveUserIfChangedSession(LoadAvailablePermissionsIntentService.this, apiClient.myUser);
            user = apiClient.myUser;
            eventToSend.availablePermissionList = availablePermissions;
            EventBus.getDefault().post(eventToSend);
        } catch (Exception ex) {
            // A lost connection is reported as NO_INTERNET_CONNECTION without trying a new login.
            if (ex instanceof NoInternetException) {
                postEvent(ex, EventCode.NO_INTERNET_CONNECTION);
            } else {
                try {
                    // Any other failure leads to one new login with the stored credentials,
                    // followed by one repeat of the request with the returned user.
                    String passwordInPlainText = user.getPassword();
                    Logger.logTokenSendedToServer(apiClient.getCurrentToken());
                    User currentUser = apiClient.login(user.getUser(), user.getPassword());
                    // The password read before login is copied onto the returned user before it is
                    // saved, so the saved user keeps the password that a later re-login reads
                    // back.
                    currentUser.setPassword(passwordInPlainText);
                    PrefsManager.saveUser(LoadAvailablePermissionsIntentService.this, currentUser);
                    AvailablePermissionList availablePermissions = apiClient.getAvailablePermissions(currentUser);
                    // Save credentials used in case we have change them with success
                    // It means that the current token is being refreshed
                    PrefsManager.saveUserIfChangedSession(LoadAvailablePermissionsIntentService.this, apiClient.myUser);
                    eventToSend.availablePermissionList = availablePermissions;
                    EventBus.getDefault().post(eventToSend);
                } catch (Exception ex2) {
                    // A failed retry posts ERROR_UNKNOWN with the exception from the first
                    // attempt, not the one from the retry.
                    postEvent(ex, EventCode.ERROR_UNKNOWN);
                }
            }
        }
    }

    /**
     * Builds a separate event for each error, with the given code and exception attached.
     */
    private void postEvent(Exception exception, int eventType) {
        LoadAvailablePermissionsEvent event = new LoadAvailablePermissionsEvent(eventType);
        event.exception = exception;
        EventBus.getDefault().post(event);
    }
}

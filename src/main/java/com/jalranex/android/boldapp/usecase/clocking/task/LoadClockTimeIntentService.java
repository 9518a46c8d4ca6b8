/*
 * Background job that fetches the server clock time and posts it in a LoadClockTimeEvent. It needs
 * no stored user and never logs in. On any failure except lost connectivity it repeats the same
 * call once, and a second failure is posted as ERROR_UNKNOWN.
 */
package com.jalranex.android.boldapp.usecase.clocking.task;

import android.content.Context;
import android.content.Intent;

import androidx.core.app.JobIntentService;

import com.jalranex.android.boldapp.base.event.EventCode;
import com.jalranex.android.boldapp.usecase.clocking.event.LoadClockTimeEvent;
import com.jalranex.android.boldapp.utils.Flavors;
import com.jalranex.boldapp.api.APIClient;
import com.jalranex.boldapp.api.exception.NoInternetException;

import org.greenrobot.eventbus.EventBus;

public class LoadClockTimeIntentService extends JobIntentService {

    public static final int JOB_ID = 6;

    public static void enqueueWork(Context context, Intent intent) {
        enqueueWork(context, LoadClockTimeIntentService.class, JOB_ID, intent);
    }

    public static void launchService(Context context) {
        Intent intent = new Intent(context, LoadClockTimeIntentService.class);
        enqueueWork(context, intent);
    }

    @Override
    protected void onHandleWork(Intent intent) {
        APIClient apiClient = Flavors.getAPIClient(this);
        LoadClockTimeEvent event = new LoadClockTimeEvent(EventCode.OK);
        try {
            // A failure here leaves clockTime unset, so the repeat below fills the same OK event.
            event.clockTime = apiClient.getClokTime();
            EventBus.getDefault().post(event);
        } catch (Exception e) {
            // Lost connectivity is posted at once, with no repeat.
            if (e instanceof NoInternetException) {
                postEvent(e, EventCode.NO_INTERNET_CONNECTION);
            } else {
                try {
                    event.clockTime = apiClient.getClokTime();
                    EventBus.getDefault().post(event);
                } catch (Exception e1) {
                    postEvent(e1, EventCode.ERROR_UNKNOWN);
                }
            }
        }
    }

    /**
     * Error events carry the code and exception with clockTime left null.
     */
    private void postEvent(Exception e, int errorCode) {
        LoadClockTimeEvent event = new LoadClockTimeEvent(errorCode);
        event.exception = e;
        EventBus.getDefault().post(event);
    }
}

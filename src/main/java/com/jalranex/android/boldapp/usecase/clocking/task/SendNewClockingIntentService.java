/*
 * Sends one clocking to the server on a background thread and reports the result as a
 * SendNewClockingEvent. launchService packs the clocking's fields into intent extras under the
 * keys below, and onHandleWork unpacks them, calls the API and reads the reply's "ok" flag to set
 * the event code. When the server can't be reached, the clocking is stored as an offline clocking
 * if the user's server version is recent enough. When a send with offline set succeeds, the stored
 * copy with that date is removed. The event is posted from a finally block, so every outcome
 * reaches subscribers.
 */
package com.jalranex.android.boldapp.usecase.clocking.task;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalranex.android.boldapp.base.bean.OfflineClocking;
import com.jalranex.android.boldapp.base.event.EventCode;
import com.jalranex.android.boldapp.usecase.clocking.event.SendNewClockingEvent;
import com.jalranex.android.boldapp.utils.Flavors;
import com.jalranex.android.boldapp.utils.PrefsManager;
import com.jalranex.android.boldapp.utils.VersionChecker;
import com.jalranex.boldapp.api.APIClient;
import com.jalranex.boldapp.api.bean.User;
import com.jalranex.boldapp.api.exception.NoInternetException;
import com.jalranex.boldapp.api.exception.ServerDownException;

import org.greenrobot.eventbus.EventBus;

public class SendNewClockingIntentService extends JobIntentService {
    /**
     * Job id for JobIntentService; distinct from the 2 used by the schedule loader.
     */
    public static final int JOB_ID = 7;

    public static void enqueueWork(Context context, Intent work) {
        enqueueWork(context, SendNewClockingIntentService.class, JOB_ID, work);
    }

    /**
     * Extra keys shared by launchService and onHandleWork. Changing one side only would leave
     * onHandleWork reading defaults.
     */
    private static final String ID_TERM = "idTerm";
    private static final String LATITUDE = "latitude";
    private static final String LONGITUDE = "longitude";
    private static final String ACCURACY = "accuracy";
    private static final String NOTES = "notes";
    private static final String ID_TYPE = "idType";
    private static final String OFFLINE = "offline";
    private static final String DATE = "date";

    public static void launchService(Context context, String idTerm, double latitude, double longitude, float accuracy, String notes, int idType, boolean offline, String date) {
        Intent intent = new Intent(context, SendNewClockingIntentService.class);
        intent.putExtra(ID_TERM, idTerm);
        intent.putExtra(LATITUDE, latitude);
        intent.putExtra(LONGITUDE, longitude);
        intent.putExtra(ACCURACY, accuracy);
        intent.putExtra(NOTES, notes);
        intent.putExtra(ID_TYPE, idType);
        intent.putExtra(OFFLINE, offline);
        intent.putExtra(DATE, date);
        enqueueWork(context, intent);
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {

        String idTerm = intent.getStringExtra(SendNewClockingIntentService.ID_TERM);
        // Missing numeric extras fall back to 0 for coordinates, accuracy and type, and offline
        // falls back to false; missing string extras come back null.
        double latitude = intent.getDoubleExtra(SendNewClockingIntentService.LATITUDE, 0.0);
        double longitude = intent.getDoubleExtra(SendNewClockingIntentService.LONGITUDE, 0.0);
        float accuracy = intent.getFloatExtra(SendNewClockingIntentService.ACCURACY, 0f);
        String notes = intent.getStringExtra(SendNewClockingIntentService.NOTES);
        int idType = intent.getIntExtra(SendNewClockingIntentService.ID_TYPE, 0);
        boolean offline = intent.getBooleanExtra(SendNewClockingIntentService.OFFLINE, false);
        String date = intent.getStringExtra(SendNewClockingIntentService.DATE);

        // Loaded before the request because the catch block also reads this user's server version.
        User user = PrefsManager.loadUser(this);

        APIClient client = Flavors.getAPIClient(this);

        SendNewClockingEvent event = new SendNewClockingEvent();

        try {
            event.response = client.sendNewClocking(user, idTerm, latitude, longitude, accuracy, notes, idType, offline, date);
            // The raw reply stays in event.response. A body that is not a JSON object throws here
            // and lands in the generic catch.
            JsonObject response = new JsonParser().parse(event.response).getAsJsonObject();
            // Success needs an "ok" member that is true, e.g. {"ok":true}; a reply without it, or
            // with false, becomes ERROR_UNKNOWN.
            if (response.has("ok") && response.get("ok").getAsBoolean()) {
                event.code = EventCode.OK;
                // A successful resend of a stored offline clocking deletes the stored copy with
                // the same date.
                if(offline) PrefsManager.removeOfflineClocking(this, date);
            } else {
                event.code = EventCode.ERROR_UNKNOWN;
            }
            // Reached only when the reply parsed, whether or not ok was true.
            PrefsManager.saveUserIfChangedSession(this, client.myUser);
        } catch (NoInternetException | ServerDownException e) {
            // No connection and server down are both reported as NO_INTERNET_CONNECTION.
            event.code = EventCode.NO_INTERNET_CONNECTION;
            // Offline clockings are only stored for server versions that support them
            String version = user.getShowVersion();
            // Versions are compared as numbers, e.g. "1.10.2" is at or above "1.8.2".
            if (version != null && !new VersionChecker(version, "1.8.2").isUpdateAvailable()) {
                PrefsManager.saveOfflineClocking(this, new OfflineClocking(idTerm, latitude, longitude, accuracy, notes, idType, date));
            }
        } catch (Exception e) {
            // Any other failure becomes ERROR_UNKNOWN and is recorded to Crashlytics; nothing is
            // stored offline.
            event.code = EventCode.ERROR_UNKNOWN;
            FirebaseCrashlytics.getInstance().recordException(e);
        } finally {
            EventBus.getDefault().post(event);
        }
    }
}

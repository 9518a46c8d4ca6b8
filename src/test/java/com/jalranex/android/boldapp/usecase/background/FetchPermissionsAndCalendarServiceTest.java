/*
 * Tests the periodic permissions-and-calendar work scheduled at sign-in: its interval, the
 * notifications it posts for permissions whose status changed, and the calendar events it saves.
 * Each test fakes an earlier view of the permissions by saving the server's current list with
 * chosen IDs reset to pending status 0. It then runs the scheduled WorkSpec directly through
 * WorkHost, so that run sees those IDs as newly decided.
 */
package com.jalranex.android.boldapp.usecase.background;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import androidx.work.ListenableWorker;
import androidx.work.impl.model.WorkSpec;

import com.jalranex.android.boldapp.AppHost;
import com.jalranex.android.boldapp.R;
import com.jalranex.android.boldapp.WorkHost;
import com.jalranex.android.boldapp.usecase.permission.PermissionActivity;
import com.jalranex.android.boldapp.utils.Flavors;
import com.jalranex.android.boldapp.utils.PrefsManager;
import com.jalranex.boldapp.api.bean.permission.Permission;
import com.jalranex.boldapp.api.bean.permission.PermissionsList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashSet;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FetchPermissionsAndCalendarServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private NotificationManager notifications;
    /**
     * Spec of the periodic job, looked up by the name the sign-in scheduled it under.
     */
    private WorkSpec task;

    @Before
    public void setUp() throws Exception {
        AppHost.signIn("DEMO", "ana.garcia", "Ana.2024");
        notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        task = WorkHost.scheduled("PermissionsAndCalendarPeriodicTask");
    }

    @Test
    public void scheduledAtSignInItNotifiesEachChangedPermissionAndSavesTheCalendar() throws Exception {
        // The job runs every six hours: 6 × 3,600,000 = 21,600,000 ms.
        assertEquals(TimeUnit.HOURS.toMillis(6), task.intervalDuration);
        sawPermissionsBeforeTheirDecision(501, 504); // now 501 approved (2), 504 denied (1)
        // Clears the saved events so the final assertion proves that this run saved them.
        PrefsManager.resetSavedEvents(app);

        assertEquals(ListenableWorker.Result.success(), WorkHost.run(task));

        // Two changes give two notifications, each posted under its permission ID, one with the
        // approved title and one with the denied title.
        assertEquals(2, shadowOf(notifications).size());
        assertEquals(app.getString(R.string.single_permission_notification_title_approved),
                shadowOf(notifications).getNotification(501).extras.getString(Notification.EXTRA_TITLE));
        Notification denied = shadowOf(notifications).getNotification(504);
        assertEquals(app.getString(R.string.single_permission_notification_title_denied),
                denied.extras.getString(Notification.EXTRA_TITLE));
        // The denied notification has a registered channel, and its tap intent opens the
        // permissions screen.
        assertNotNull(notifications.getNotificationChannel(denied.getChannelId()));
        assertEquals(PermissionActivity.class.getName(),
                shadowOf(denied.contentIntent).getSavedIntent().getComponent().getClassName());
        assertFalse(PrefsManager.loadSavedEvents(app).isEmpty());
    }

    @Test
    public void threeOrMoreChangesGiveOneSummaryAndAreNotNotifiedAgain() throws Exception {
        // Three changes, the count at which single notifications give way to one summary.
        sawPermissionsBeforeTheirDecision(501, 502, 504);

        // The second run must add nothing, because the IDs the first run recorded as notified are
        // not notified again.
        WorkHost.run(task);
        WorkHost.run(task);

        // Only the summary exists, under ID 1212 with the default text. All three IDs are recorded
        // as notified, and comparing sets makes their order irrelevant.
        assertEquals(1, shadowOf(notifications).size());
        assertEquals(app.getString(R.string.default_permissions_notification_text),
                shadowOf(notifications).getNotification(1212).extras.getString(Notification.EXTRA_TEXT));
        assertEquals(new HashSet<>(Arrays.asList(501, 502, 504)), new HashSet<>(PrefsManager.getNotifiedPermissions(app)));
    }

    /** The list as the permissions screen saved it while these were still pending (0). */
    private void sawPermissionsBeforeTheirDecision(Integer... pending) throws Exception {
        // Fetches the current list for the stored user from the flavor's API client. Only IDs
        // present in it are reset; an ID not in it is silently ignored.
        PermissionsList list = Flavors.getAPIClient(app).getPermissionsList(PrefsManager.loadUser(app), 0, 30);
        for (Permission permission : list) {
            // Arrays.asList over the boxed varargs, so contains compares the Integer values with
            // equals.
            if (Arrays.asList(pending).contains(permission.getID())) {
                permission.setStatus(0);
            }
        }
        PrefsManager.savePermissions(app, list);
    }
}

/*
 * Checks that analytics events reach the measurement SDK by listening to the events it reports to
 * its own listeners. setUp starts the work host, grants the install-time permissions, starts the
 * local server and registers that listener, which records each event name. Both tests fire events,
 * then compare the expected names against what waitFor has seen.
 */
package com.jalranex.android.boldapp.base.util;

import android.Manifest;
import android.app.Application;

import com.google.android.gms.measurement.api.AppMeasurementSdk;
import com.jalranex.android.boldapp.AppHost;
import com.jalranex.android.boldapp.WorkHost;
import com.jalranex.android.boldapp.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TrackerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Thread-safe set, because the listener adds to it from the analytics thread while the test
     * thread reads it.
     */
    private final Set<String> logged = ConcurrentHashMap.newKeySet();

    @Before
    public void setUp() throws Exception {
        WorkHost.start();
        // Install-time permissions the manifest asks for, granted as Android does at install.
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.WAKE_LOCK);
        AppHost.startServer();
        // What the analytics package accepted, as it tells its own listeners.
        AppMeasurementSdk.getInstance(app).registerOnMeasurementEventListener(
                (origin, name, params, timestamp) -> logged.add(name));
    }

    @Test
    public void signingInLogsTheScreenViewAndTheLoginWithoutBreakingTheScreens() throws Exception {
        assertTrue(AppHost.signIn("DEMO", "ana.garcia", "Ana.2024") instanceof MainActivity);

        // Sign-in must produce both a screen-view event and a login event.
        Set<String> expected = new HashSet<>(Arrays.asList("view_item", "login"));
        assertEquals(expected, waitFor(expected));
    }

    @Test
    public void everyTrackerEventIsAcceptedByTheAnalyticsPackage() throws Exception {
        // One call per tracking method; each must add one of the names in the expected set below.
        Tracker tracker = new Tracker();
        tracker.trackLogout(app, Tracker.USER_LOGOUT);
        tracker.trackNewPermissionRequest(app, Tracker.SCREEN_CALENDAR);
        tracker.trackNewExchangeRequest(app);
        tracker.trackCalendarChangedMonth(app);
        tracker.trackNewPushNotificationReceived(app);
        tracker.trackAppOpenedFromPush(app);
        tracker.trackForceUpdateConfiguration(app);

        Set<String> expected = new HashSet<>(Arrays.asList("LOGOUT", "PERMISSION_REQUEST", "EXCHANGE_REQUEST",
                "CALENDAR_NAVIGATION", "PUSH_NOTIFICATION_RECEIVED", "APP_OPENED_FROM_PUSH", "force_update_configuration"));
        assertEquals(expected, waitFor(expected));
    }

    /** The expected names logged within ten seconds (analytics logs on its own thread). */
    private Set<String> waitFor(Set<String> expected) throws InterruptedException {
        // Polls up to 100 times, 100 ms apart, stopping early once every expected name is in. It
        // idles the host on each pass so main-thread work can hand events on.
        for (int i = 0; i < 100 && !logged.containsAll(expected); i++) {
            Thread.sleep(100);
            AppHost.idle();
        }
        // Copies the live set before filtering it, and keeps only expected names. Extra events
        // therefore cannot fail the equality check, while a missing one shows in the assertion
        // diff.
        Set<String> seen = new HashSet<>(logged);
        seen.retainAll(expected);
        return seen;
    }
}

/*
 * Checks the inactivity logout applied when a screen resumes: with the stored sessionTime six
 * minutes old, building MainActivity keeps the user when stay-logged is set, and otherwise clears
 * the user and starts LoginActivity.
 */
package com.jalranex.android.boldapp.base;

import android.app.Application;
import android.preference.PreferenceManager;

import com.jalranex.android.boldapp.AppHost;
import com.jalranex.android.boldapp.MainActivity;
import com.jalranex.android.boldapp.usecase.login.LoginActivity;
import com.jalranex.android.boldapp.utils.PrefsManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void logsOutAfterFiveMinutesAwayUnlessStayLogged() throws Exception {
        AppHost.signIn("DEMO", "ana.garcia", "Ana.2024");

        PrefsManager.setStatyLogged(app, true);
        // Six minutes is past the five-minute limit, so only the stay-logged flag keeps the user
        // here.
        lastSessionMinutesAgo(6);
        Robolectric.buildActivity(MainActivity.class).setup();
        assertNotNull(PrefsManager.loadUser(app));

        PrefsManager.setStatyLogged(app, false);
        // Drains the activities the first build started, so the check below sees only what the
        // second build starts.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // drop what the resume above started
        }
        // Sets sessionTime back to six minutes ago, whatever the first resume stored there.
        lastSessionMinutesAgo(6);
        Robolectric.buildActivity(MainActivity.class).setup();
        assertNull(PrefsManager.loadUser(app));
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    private void lastSessionMinutesAgo(int minutes) {
        // Example: 6 × 60_000L = 360000 ms before now. The long literal keeps the product from
        // overflowing int.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putLong("sessionTime", System.currentTimeMillis() - minutes * 60_000L).apply();
    }
}

/*
 * Covers the screen shown when a signed-in user has no stored configuration. Setup logs in
 * directly against the replacement server through APIClient and stores that user. It then empties
 * ConfigurationProvider's static cache through reflection, so launching MainActivity redirects to
 * UpdateConfigurationActivity. The identifier saved before each launch decides whether the
 * download can succeed ("DEMO") or fails ("NOPE"). The download runs off the main thread, so
 * awaitDownload polls the progress dialog while idling the looper.
 */
package com.jalranex.android.boldapp;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.jalranex.android.boldapp.configuration.ConfigurationProvider;
import com.jalranex.android.boldapp.usecase.login.LoginActivity;
import com.jalranex.android.boldapp.utils.PrefsManager;
import com.jalranex.boldapp.api.APIClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UpdateConfigurationActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void storedUserWithoutConfiguration() throws Exception {
        int port = AppHost.startServer().port();
        // Logs in on the local server's port, so the stored user has a real session without going
        // through the login screen.
        PrefsManager.saveUser(app, new APIClient("http://127.0.0.1:" + port, "HOSP", "DEMO01", "v1.10.9", "t")
                .login("ana.garcia", "Ana.2024"));
        Field cache = ConfigurationProvider.class.getDeclaredField("configurationCache");
        cache.setAccessible(true);
        // The field is static, so set takes null as its target object; a configuration cached by
        // an earlier test would otherwise skip the update screen.
        cache.set(null, null);
    }

    @Test
    public void closesByItselfOnceTheConfigurationIsSaved() throws Exception {
        PrefsManager.saveIdentifier(app, "DEMO");
        Activity shown = AppHost.launch(new Intent(app, MainActivity.class));
        assertTrue(String.valueOf(shown), shown instanceof UpdateConfigurationActivity);

        awaitDownload(shown);

        // Once the configuration is saved the screen finishes by itself, and a valid configuration
        // is then available.
        assertTrue(shown.isFinishing());
        assertTrue(ConfigurationProvider.isValidConfigurationAvailable(app));
    }

    @Test
    public void offersLogoutAndRetryWhenNoConfigurationCanBeHad() throws Exception {
        PrefsManager.saveIdentifier(app, "NOPE");
        Activity shown = AppHost.launch(new Intent(app, MainActivity.class));
        awaitDownload(shown);
        // On failure, the message and the retry button become visible.
        assertEquals(View.VISIBLE, shown.findViewById(R.id.tv_message).getVisibility());
        assertEquals(View.VISIBLE, shown.findViewById(R.id.but_retry).getVisibility());

        shown.findViewById(R.id.but_logout).performClick();
        // Logout clears the stored user and starts LoginActivity.
        assertNull(PrefsManager.loadUser(app));
        assertEquals(LoginActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // Retry on the same screen, with an identifier the server knows, ends like the success
        // case.
        PrefsManager.saveIdentifier(app, "DEMO");
        shown.findViewById(R.id.but_retry).performClick();
        awaitDownload(shown);
        assertTrue(shown.isFinishing());
    }

    /** The download runs on a thread of its own; its result arrives through the main looper. */
    private static void awaitDownload(Activity screen) throws Exception {
        // Up to 200 rounds of 50 ms (about 10 s). On a timeout it returns without failing, and the
        // caller's assertions report the problem.
        for (int i = 0; i < 200 && ((UpdateConfigurationActivity) screen).progressDialog.isShowing(); i++) {
            Thread.sleep(50);
            AppHost.idle();
        }
    }
}

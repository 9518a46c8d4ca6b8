/*
 * Tests how the age of the saved configuration decides a refresh, and shows that the limit depends
 * on whether Wi-Fi is connected. It also shows that an outdated configuration is replaced from the
 * server when the main screen is launched. savedHoursAgo backdates the stored timestamp and wifi
 * sets the shadow network state, so isConfigurationOutdated can be probed without waiting real
 * hours.
 */
package com.jalranex.android.boldapp.usecase.background;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;

import com.jalranex.android.boldapp.AppHost;
import com.jalranex.android.boldapp.WorkHost;
import com.jalranex.android.boldapp.MainActivity;
import com.jalranex.android.boldapp.configuration.ConfigurationProvider;
import com.jalranex.android.boldapp.utils.PrefsManager;
import com.jalranex.boldapp.api.bean.configuration.Configuration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UpdateConfigurationIntentServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        AppHost.signIn("DEMO", "ana.garcia", "Ana.2024");
    }

    @Test
    public void aConfigurationSavedLongerAgoThanTheLimitIsRefreshedSilentlyOnResume() throws Exception {
        Configuration saved = ConfigurationProvider.getSavedConfiguration(app);
        // Marks the saved copy with a different colour, so the later read shows whether the
        // server's copy replaced it.
        saved.setBgColor("000000");
        ConfigurationProvider.saveConfiguration(app, PrefsManager.getIdentifier(app), saved);
        // Thirteen hours is past both limits, so the Wi-Fi state does not matter here.
        savedHoursAgo(13);

        // Launching the main screen triggers the refresh; afterwards the server's colour is back
        // and the new timestamp makes the configuration current.
        AppHost.launch(new Intent(app, MainActivity.class));

        assertEquals("C8E6C9", ConfigurationProvider.getSavedConfiguration(app).getBgColor());
        assertFalse(ConfigurationProvider.isConfigurationOutdated(app));
    }

    @Test
    public void theLimitIsEightHoursOnWifiAndTwelveOtherwise() {
        // Nine hours sits between the limits: outdated on Wi-Fi (9 > 8) but fresh otherwise (9 <
        // 12). Thirteen is past both.
        savedHoursAgo(9);
        wifi(true);
        assertTrue(ConfigurationProvider.isConfigurationOutdated(app));
        wifi(false);
        assertFalse(ConfigurationProvider.isConfigurationOutdated(app));
        savedHoursAgo(13);
        assertTrue(ConfigurationProvider.isConfigurationOutdated(app));
    }

    private void savedHoursAgo(int hours) {
        // Writes the timestamp to the default preferences as now minus the given hours, e.g. 9 h
        // is 32,400,000 ms back. commit is synchronous, so the next check sees the value.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putLong("configurationLastUpdate", System.currentTimeMillis() - TimeUnit.HOURS.toMillis(hours)).commit();
    }

    private void wifi(boolean connected) {
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(ConnectivityManager.class);
        // Replaces the shadow ConnectivityManager's Wi-Fi entry with an available NetworkInfo of
        // Wi-Fi type, subtype 0, in either the connected or disconnected state.
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true,
                connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
    }
}

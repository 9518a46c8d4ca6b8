/*
 * Drives a full sign-in through the OAuth web view client against the local test server, then
 * checks the periodic token-refresh work that the sign-in schedules. The first test saves the
 * token and session from login and fetches the unique work "unique_token_refresh" from WorkHost.
 * It checks the work's twelve-hour period and first delay, runs it, and expects a new token and
 * session in preferences. The second test runs the worker with nothing saved and expects a retry.
 * signInAtProvider posts the credentials to the provider page itself, so its redirect can be
 * handed back to the client.
 */
package com.jalranex.android.boldapp.usecase.login.webview;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.work.ListenableWorker;
import androidx.work.impl.model.WorkSpec;

import com.jalranex.android.boldapp.AppHost;
import com.jalranex.android.boldapp.R;
import com.jalranex.android.boldapp.WorkHost;
import com.jalranex.android.boldapp.usecase.login.LoginActivity;
import com.jalranex.android.boldapp.utils.PrefsManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

@RunWith(RobolectricTestRunner.class)
public class TokenRefreshWorkerTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Sign-in and refresh both call the local server, so it is started before each test.
        AppHost.startServer();
    }

    @Test
    public void everyTwelveHoursTheRefreshTokenIsExchangedAndTheStoredUserRefreshed() throws Exception {
        Activity login = AppHost.launch(new Intent(app, LoginActivity.class));
        ((EditText) login.findViewById(R.id.et_identifier)).setText("DEMOSSO");
        // Pressing the test button with the client code entered, then draining queued work, sets
        // up the login screen for the DEMOSSO client before the OAuth flow starts.
        login.findViewById(R.id.but_test_client_code).performClick();
        AppHost.runQueuedWork();
        ((CheckBox) login.findViewById(R.id.checkBoxStayLogged)).setChecked(true);
        OauthWebViewClient client = new OauthWebViewClient(login, null);
        // The provider's redirect is passed to shouldOverrideUrlLoading as a web view would pass
        // it; the queued work run next completes the token exchange.
        client.shouldOverrideUrlLoading(new WebView(login), signInAtProvider(client.getAuthorizationUrl()));
        AppHost.runQueuedWork();
        TokenResponse first = PrefsManager.getSavedTokenResponse(app);
        String firstSession = PrefsManager.loadUser(app).getSession();

        WorkSpec refresh = WorkHost.scheduled("unique_token_refresh");
        // Twelve hours is 43,200,000 ms. Both the period and the initial delay must match, so the
        // first refresh comes twelve hours after sign-in rather than at once.
        assertEquals(TimeUnit.HOURS.toMillis(12), refresh.intervalDuration);
        assertEquals(TimeUnit.HOURS.toMillis(12), refresh.initialDelay);
        // The worker runs synchronously here; draining queued work after it lets the saved token
        // response and user be updated before they are read.
        assertEquals(ListenableWorker.Result.success(), WorkHost.run(refresh));
        AppHost.runQueuedWork();

        TokenResponse refreshed = PrefsManager.getSavedTokenResponse(app);
        // A new refresh token is expected, the user's OAuth token must equal the new ID token, and
        // the session must differ from the one saved at login.
        assertNotEquals(first.getRefreshToken(), refreshed.getRefreshToken());
        assertEquals(refreshed.getIdToken(), PrefsManager.loadUser(app).getOauthToken());
        assertNotEquals(firstSession, PrefsManager.loadUser(app).getSession());
    }

    @Test
    public void withNoSavedTokenTheWorkerAsksToRetry() throws Exception {
        // A bare WorkSpec with a random id that is never scheduled; no sign-in happened in this
        // test, so no token response is saved.
        WorkSpec refresh = new WorkSpec(UUID.randomUUID().toString(), TokenRefreshWorker.class.getName());

        assertEquals(ListenableWorker.Result.retry(), WorkHost.run(refresh));
    }

    /** The person signs in on the provider's page in the web view; returns the redirect. */
    private static String signInAtProvider(String authorizationUrl) throws Exception {
        URL page = new URL(authorizationUrl);
        // The request goes to the page's path without its query and with no proxy, because the
        // query is sent again as the POST body together with the credentials.
        HttpURLConnection post = (HttpURLConnection) new URL(page.getProtocol(), page.getHost(), page.getPort(),
                page.getPath()).openConnection(Proxy.NO_PROXY);
        // Redirects are not followed, so the 302 and its Location header, which carries the result
        // back to the app, can be read here.
        post.setInstanceFollowRedirects(false);
        post.setDoOutput(true);
        try (OutputStream out = post.getOutputStream()) {
            out.write((page.getQuery() + "&username=ana.garcia&password=Ana.2024").getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(302, post.getResponseCode());
        return post.getHeaderField("Location");
    }
}

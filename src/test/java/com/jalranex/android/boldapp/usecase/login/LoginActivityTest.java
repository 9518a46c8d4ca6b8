package com.jalranex.android.boldapp.usecase.login;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.startup.AppInitializer;
import androidx.work.WorkManagerInitializer;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.jalranex.android.boldapp.AppHost;
import com.jalranex.android.boldapp.MainActivity;
import com.jalranex.android.boldapp.R;
import com.jalranex.android.boldapp.WorkHost;
import com.jalranex.android.boldapp.configuration.ConfigurationProvider;
import com.jalranex.android.boldapp.usecase.login.webview.OauthWebViewClient;
import com.jalranex.android.boldapp.utils.PrefsManager;
import com.jalranex.android.boldapp.utils.SessionUtils;
import com.jalranex.boldapp.api.bean.User;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Robolectric runs the Android framework on the JVM, so activities, views and their shadows work
 * here without a device.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private String base;

    @Before
    public void setUp() throws Exception {
        // Runs before every test, so base always points at the server started for the current
        // test.
        base = "http://127.0.0.1:" + AppHost.startServer().port();
        forgetCachedConfiguration();
    }

    /** The configuration is cached in a static field, which outlives each test's preferences. */
    private static void forgetCachedConfiguration() throws Exception {
        // Looks the private static field up by name, so renaming it in ConfigurationProvider makes
        // every test fail with NoSuchFieldException.
        Field cache = ConfigurationProvider.class.getDeclaredField("configurationCache");
        cache.setAccessible(true);
        // The target is null because the field is static; the value null empties the cache.
        cache.set(null, null);
    }

    @Test
    public void firstStartWithNoUserAsksForTheClientCode() throws Exception {
        // Launches MainActivity with no saved user; the assertion shows that what ends up on
        // screen is LoginActivity instead.
        Activity shown = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));

        assertTrue(shown instanceof LoginActivity);
        assertEquals(View.VISIBLE, shown.findViewById(R.id.et_identifier).getVisibility());
    }

    @Test
    public void clientCodeDownloadsTheConfigurationAndShowsTheClientsScreen() throws Exception {
        // Returns the same LoginActivity after the lookup's queued work has run.
        Activity login = enterClientCode(openLogin(), "DEMO");

        assertTrue(ConfigurationProvider.getSavedConfiguration(login, "DEMO").getServerURL().startsWith(base));
        assertEquals("DEMO", PrefsManager.getIdentifier(login));
        assertEquals("DEMO", text(login, R.id.tv_connected_to));
        // The cast assumes the background is a plain ColorDrawable; getColor returns a packed ARGB
        // int, so the literal includes the alpha byte.
        assertEquals(0xFFC8E6C9, ((ColorDrawable) login.findViewById(R.id.relativeLayout).getBackground()).getColor());
        assertEquals(View.VISIBLE, login.findViewById(R.id.logo).getVisibility());
        assertEquals(View.VISIBLE, login.findViewById(R.id.et_user).getVisibility());
        assertEquals(View.GONE, login.findViewById(R.id.et_identifier).getVisibility());
    }

    @Test
    public void unknownOrEmptyClientCodeShowsTheWrongIdentifierMessage() throws Exception {
        Activity login = openLogin();
        String wrong = login.getString(R.string.error_wrong_identifier);

        // Both calls reuse one activity, so the empty-code case also shows that the message is set
        // again rather than cleared.
        assertEquals(wrong, text(enterClientCode(login, "NOPE"), R.id.tv_error));
        assertEquals(wrong, text(enterClientCode(login, ""), R.id.tv_error));
        assertEquals(View.VISIBLE, login.findViewById(R.id.et_identifier).getVisibility());
    }

    @Test
    public void configurationHostsWithAnUntrustedCertificateGiveNoConfiguration() throws Exception {
        AppHost.presentUntrustedKey();
        Activity login = enterClientCode(openLogin(), "DEMO");

        // A certificate failure is reported as the no-internet message, not as a wrong identifier,
        // and nothing is saved for the code.
        assertEquals(login.getString(R.string.error_no_internet), text(login, R.id.tv_error));
        assertNull(ConfigurationProvider.getSavedConfiguration(login, "DEMO"));
        assertEquals(View.VISIBLE, login.findViewById(R.id.et_identifier).getVisibility());
    }

    @Test
    public void aClientCodeTypedWithATrailingBlankIsFoundOnTheNextStart() throws Exception {
        // The code is typed with a trailing space; the identifier check below shows it is stored
        // trimmed, as "DEMO".
        Activity login = enterClientCode(openLogin(), "DEMO ");
        // An empty string means the login left no error text.
        assertEquals("", logIn(login, "ana.garcia", "Ana.2024"));
        assertEquals("DEMO", PrefsManager.getIdentifier(login));

        // The next start is a new process, with no configuration cached.
        forgetCachedConfiguration();
        // With the cache cleared, reaching MainActivity shows that the saved identifier still
        // finds the saved configuration.
        Activity shown = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        assertTrue(String.valueOf(shown), shown instanceof MainActivity);
    }

    @Test
    public void clientCodeThenPasswordOpensTheCalendarHome() throws Exception {
        Activity shown = AppHost.signIn("DEMO", "ana.garcia", "Ana.2024");

        assertTrue(String.valueOf(shown), shown instanceof MainActivity);
        User user = PrefsManager.loadUser(shown);
        assertEquals("ana.garcia", user.getUser());
        // The password is kept in the saved user exactly as typed.
        assertEquals("Ana.2024", user.getPassword());
    }

    @Test
    public void credentialErrorsShowTheirMessages() throws Exception {
        Activity login = enterClientCode(openLogin(), "DEMO");

        assertEquals(login.getString(R.string.error_wrong_login), logIn(login, "ana.garcia", "wrong"));
        assertEquals(login.getString(R.string.error_disabled_login), logIn(login, "luis.mora", "Luis.2024"));
        ((TextView) login.findViewById(R.id.tv_error)).setText("");
        // The error view was cleared just before, so this assertion proves an empty password
        // writes its own message.
        assertEquals(login.getString(R.string.error_wrong_login), logIn(login, "ana.garcia", ""));
        // None of the three failed attempts saved a user, and the screen stays open.
        assertEquals(null, PrefsManager.loadUser(login));
        assertFalse(login.isFinishing());
    }

    @Test
    public void customOauthLoginExchangesTheCodeWithPkce() throws Exception {
        // On a device androidx.startup's provider starts WorkManager at process start (the token refresh uses it).
        AppInitializer.getInstance(RuntimeEnvironment.getApplication()).initializeComponent(WorkManagerInitializer.class);
        // For this client the username field is hidden and sign-in goes through the OAuth dialog.
        Activity login = enterClientCode(openLogin(), "DEMOSSO");
        assertEquals(View.GONE, login.findViewById(R.id.et_user).getVisibility());
        ((CheckBox) login.findViewById(R.id.checkBoxStayLogged)).setChecked(true);

        // A code that expired at the provider before the exchange: the screen says so and no refresh is scheduled.
        WebView first = openOauthSignIn(login);
        // The redirect holds an authorization code that the server issued.
        String expired = signInAtProvider(shadowOf(first).getLastLoadedUrl(), "carmen.ruiz", "Carmen.2024");
        ((Map<?, ?>) AppHost.serverState("codes")).clear();
        ((OauthWebViewClient) shadowOf(first).getWebViewClient()).shouldOverrideUrlLoading(first, expired);
        AppHost.runQueuedWork();
        // The failed exchange shows the server-down message.
        assertEquals(login.getString(R.string.error_server_down), text(login, R.id.tv_error));
        // Null here means no unique work named "unique_token_refresh" was enqueued.
        assertNull(WorkHost.scheduled("unique_token_refresh"));

        // Reopens the dialog for the successful attempt; it gets a new web view with a new
        // authorization URL.
        WebView webView = openOauthSignIn(login);
        String authorizationUrl = shadowOf(webView).getLastLoadedUrl();
        assertTrue(authorizationUrl, authorizationUrl.contains("code_challenge_method=S256"));

        // The person signs in on the provider's page; its redirect is handed to the web view client.
        String redirect = signInAtProvider(authorizationUrl, "carmen.ruiz", "Carmen.2024");
        // True means the client took over the redirect instead of letting the web view load it.
        assertTrue(((OauthWebViewClient) shadowOf(webView).getWebViewClient()).shouldOverrideUrlLoading(webView, redirect));
        Activity shown = AppHost.follow(login);

        assertFalse(String.valueOf(shown), shown instanceof LoginActivity);
        assertEquals("carmen.ruiz", PrefsManager.loadUser(shown).getUser());
        // A successful exchange saves both the user and the token response.
        assertNotNull(PrefsManager.getSavedTokenResponse(shown));
    }

    /** Taps the sign-in button of the client's OAuth provider; returns the web view of the dialog it opens. */
    private static WebView openOauthSignIn(Activity login) {
        login.findViewById(R.id.custom_oauth_button).performClick();
        // Lets the click's fragment transaction commit so the dialog can be found by its tag; if
        // it is absent, dialog is null and the next line throws.
        AppHost.idle();
        DialogFragment dialog = (DialogFragment) ((FragmentActivity) login).getSupportFragmentManager()
                .findFragmentByTag("webview_dialog");
        return dialog.getView().findViewById(R.id.oauth_webview);
    }

    @Test
    public void googleSignInLogsInWithTheAccountsIdToken() throws Exception {
        Activity login = enterClientCode(openLogin(), "DEMOGOOGLE");
        login.findViewById(R.id.google_sign_in_button).performClick();
        AppHost.idle();
        // The request code of the sign-in IntentSender, needed so the result is routed back to the
        // same request.
        int requestCode = shadowOf(login).getLastIntentSenderRequest().requestCode;

        // The sign-in service's part: the account chosen, with an id token from the provider stand-in.
        String code = find(signInAtProvider(base + "/oauth/authorize?client_id=google&redirect_uri=app:g",
                "ana.garcia", "Ana.2024"), "code=([^&]+)");
        // Reads the id token out of the JSON with a regex, which assumes the value has no escaped
        // quote.
        String idToken = find(post(base + "/oauth/token", "grant_type=authorization_code&client_id=google"
                + "&redirect_uri=app:g&code=" + code), "\"id_token\":\"([^\"]+)\"");
        // Hands the activity a successful sign-in result carrying the id token and a display name.
        shadowOf(login).callOnActivityResult(requestCode, Activity.RESULT_OK, new Intent()
                .putExtra(GoogleSignIn.EXTRA_ID_TOKEN, idToken).putExtra(GoogleSignIn.EXTRA_DISPLAY_NAME, "Ana"));
        Activity shown = AppHost.follow(login);

        assertTrue(String.valueOf(shown), shown instanceof MainActivity);
        // The saved user keeps the Google id token as its OAuth token.
        assertEquals(idToken, PrefsManager.loadUser(shown).getOauthToken());
    }

    @Test
    public void loginScreenOptionsLinksAndSwitchingClient() throws Exception {
        Activity login = enterClientCode(openLogin(), "DEMOGOOGLE");
        assertEquals("v1.10.9", text(login, R.id.appVersion));

        TextView forgotten = login.findViewById(R.id.forgotten_pwd);
        assertEquals(View.VISIBLE, forgotten.getVisibility());
        ((Spanned) forgotten.getText()).getSpans(0, forgotten.length(), URLSpan.class)[0].onClick(forgotten);
        assertEquals(base + "/password/recover", nextStarted().getDataString());
        login.findViewById(R.id.buttonPrivatePolicy).performClick();
        // peek leaves the intent queued, so the nextStarted call below reads the same intent.
        assertEquals(Intent.ACTION_VIEW, shadowOf(login).peekNextStartedActivity().getAction());
        assertTrue(nextStarted().getDataString().startsWith("http"));

        login.findViewById(R.id.checkBoxStayLogged).performClick();
        // performClick toggles the box; enabled afterwards means it started unchecked and the
        // click wrote the preference.
        assertTrue(PrefsManager.isStayLoggedEnabled(login));

        login.findViewById(R.id.tv_change_identifier).performClick();
        // Changing client prefills the field with the current code.
        assertEquals("DEMOGOOGLE", text(login, R.id.et_identifier));
        enterClientCode(login, "DEMO");
        assertEquals("DEMO", text(login, R.id.tv_connected_to));
        // Switching to a client without Google sign-in hides that section.
        assertEquals(View.GONE, login.findViewById(R.id.google_signin_layout).getVisibility());
    }

    @Test
    public void logoutWithSameUserPrefillsTheUserName() throws Exception {
        Activity home = AppHost.signIn("DEMO", "ana.garcia", "Ana.2024");
        SessionUtils.logoutWithSameUser(home);
        // Follows the activity started by the logout, expected to be the login screen with only
        // the username kept.
        Activity login = AppHost.follow(home);

        assertTrue(login instanceof LoginActivity);
        assertEquals("ana.garcia", text(login, R.id.et_user));
        assertEquals(null, PrefsManager.loadUser(login));
    }

    private static Activity openLogin() throws Exception {
        return AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
    }

    private static Activity enterClientCode(Activity login, String code) throws Exception {
        ((EditText) login.findViewById(R.id.et_identifier)).setText(code);
        login.findViewById(R.id.but_test_client_code).performClick();
        // Runs the lookup queued by the click so the screen has its result before the caller
        // asserts.
        AppHost.runQueuedWork();
        return login;
    }

    private static String logIn(Activity login, String user, String password) throws Exception {
        ((EditText) login.findViewById(R.id.et_user)).setText(user);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.but_login).performClick();
        AppHost.runQueuedWork();
        // Returns the error text after the attempt, or "" if none was shown.
        return text(login, R.id.tv_error);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static Intent nextStarted() {
        // Pops the next started intent from the application's shadow, so each call consumes one
        // intent.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Posts the provider's sign-in form as the person's browser would; returns the redirect it answers. */
    private static String signInAtProvider(String authorizationUrl, String user, String password) throws Exception {
        // getQuery returns the query still encoded, so the authorization parameters are posted
        // back unchanged, with the credentials URL-encoded and appended.
        String form = new URL(authorizationUrl).getQuery() + "&username=" + URLEncoder.encode(user, "UTF-8") + "&password=" + URLEncoder.encode(password, "UTF-8");
        // Posts to the URL without its query; a URL with no '?' makes substring throw
        // StringIndexOutOfBoundsException.
        HttpURLConnection c = (HttpURLConnection) new URL(authorizationUrl.substring(0, authorizationUrl.indexOf('?'))).openConnection();
        // Redirects are not followed, so the 302 and its Location header can be read.
        c.setInstanceFollowRedirects(false);
        c.setDoOutput(true);
        c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        assertEquals(302, c.getResponseCode());
        return c.getHeaderField("Location");
    }

    private static String post(String url, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        try (InputStream in = c.getInputStream()) {
            // getInputStream throws IOException on an error status, so a failed token request ends
            // the test there.
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static String find(String text, String regex) {
        Matcher m = Pattern.compile(regex).matcher(text);
        // On no match, the whole text becomes the failure message; on a match, the first group is
        // returned.
        assertTrue(text, m.find());
        return m.group(1);
    }
}

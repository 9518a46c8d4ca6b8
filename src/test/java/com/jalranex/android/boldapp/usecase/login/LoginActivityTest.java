package com.jalranex.android.boldapp.usecase.login;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.webkit.WebView;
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
import com.jalranex.android.boldapp.configuration.ConfigurationProvider;
import com.jalranex.android.boldapp.usecase.login.webview.OauthWebViewClient;
import com.jalranex.android.boldapp.utils.PrefsManager;
import com.jalranex.android.boldapp.utils.SessionUtils;
import com.jalranex.boldapp.api.bean.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private static int httpsProxyPort;
    private String base;

    @Before
    public void setUp() throws Exception {
        base = "http://127.0.0.1:" + AppHost.startServer().port();
        // The configuration is cached in a static field, which outlives each test's preferences.
        Field cache = ConfigurationProvider.class.getDeclaredField("configurationCache");
        cache.setAccessible(true);
        cache.set(null, null);
    }

    @After
    public void tearDown() {
        System.clearProperty("https.proxyHost");
        System.clearProperty("https.proxyPort");
    }

    @Test
    public void firstStartWithNoUserAsksForTheClientCode() throws Exception {
        Activity shown = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));

        assertTrue(shown instanceof LoginActivity);
        assertEquals(View.VISIBLE, shown.findViewById(R.id.et_identifier).getVisibility());
    }

    @Test
    public void clientCodeDownloadsTheConfigurationAndShowsTheClientsScreen() throws Exception {
        Activity login = enterClientCode(openLogin(), "DEMO");

        assertTrue(ConfigurationProvider.getSavedConfiguration(login, "DEMO").getServerURL().startsWith(base));
        assertEquals("DEMO", PrefsManager.getIdentifier(login));
        assertEquals("DEMO", text(login, R.id.tv_connected_to));
        assertEquals(0xFFC8E6C9, ((ColorDrawable) login.findViewById(R.id.relativeLayout).getBackground()).getColor());
        assertEquals(View.VISIBLE, login.findViewById(R.id.logo).getVisibility());
        assertEquals(View.VISIBLE, login.findViewById(R.id.et_user).getVisibility());
        assertEquals(View.GONE, login.findViewById(R.id.et_identifier).getVisibility());
    }

    @Test
    public void unknownOrEmptyClientCodeShowsTheWrongIdentifierMessage() throws Exception {
        reachHttpsHostsThroughTheReplacement();
        Activity login = openLogin();
        String wrong = login.getString(R.string.error_wrong_identifier);

        assertEquals(wrong, text(enterClientCode(login, "NOPE"), R.id.tv_error));
        assertEquals(wrong, text(enterClientCode(login, ""), R.id.tv_error));
        assertEquals(View.VISIBLE, login.findViewById(R.id.et_identifier).getVisibility());
    }

    @Test
    public void clientCodeThenPasswordOpensTheCalendarHome() throws Exception {
        Activity shown = AppHost.signIn("DEMO", "ana.garcia", "Ana.2024");

        assertTrue(String.valueOf(shown), shown instanceof MainActivity);
        User user = PrefsManager.loadUser(shown);
        assertEquals("ana.garcia", user.getUser());
        assertEquals("Ana.2024", user.getPassword());
    }

    @Test
    public void credentialErrorsShowTheirMessages() throws Exception {
        Activity login = enterClientCode(openLogin(), "DEMO");

        assertEquals(login.getString(R.string.error_wrong_login), logIn(login, "ana.garcia", "wrong"));
        assertEquals(login.getString(R.string.error_disabled_login), logIn(login, "luis.mora", "Luis.2024"));
        ((TextView) login.findViewById(R.id.tv_error)).setText("");
        assertEquals(login.getString(R.string.error_wrong_login), logIn(login, "ana.garcia", ""));
        assertEquals(null, PrefsManager.loadUser(login));
        assertFalse(login.isFinishing());
    }

    @Test
    public void customOauthLoginExchangesTheCodeWithPkce() throws Exception {
        // On a device androidx.startup's provider starts WorkManager at process start (the token refresh uses it).
        AppInitializer.getInstance(RuntimeEnvironment.getApplication()).initializeComponent(WorkManagerInitializer.class);
        Activity login = enterClientCode(openLogin(), "DEMOSSO");
        assertEquals(View.GONE, login.findViewById(R.id.et_user).getVisibility());
        login.findViewById(R.id.custom_oauth_button).performClick();
        AppHost.idle();
        DialogFragment dialog = (DialogFragment) ((FragmentActivity) login).getSupportFragmentManager()
                .findFragmentByTag("webview_dialog");
        WebView webView = dialog.getView().findViewById(R.id.oauth_webview);
        String authorizationUrl = shadowOf(webView).getLastLoadedUrl();
        assertTrue(authorizationUrl, authorizationUrl.contains("code_challenge_method=S256"));

        // The person signs in on the provider's page; its redirect is handed to the web view client.
        String redirect = signInAtProvider(authorizationUrl, "carmen.ruiz", "Carmen.2024");
        assertTrue(((OauthWebViewClient) shadowOf(webView).getWebViewClient()).shouldOverrideUrlLoading(webView, redirect));
        Activity shown = AppHost.follow(login);

        assertFalse(String.valueOf(shown), shown instanceof LoginActivity);
        assertEquals("carmen.ruiz", PrefsManager.loadUser(shown).getUser());
        assertNotNull(PrefsManager.getSavedTokenResponse(shown));
    }

    @Test
    public void googleSignInLogsInWithTheAccountsIdToken() throws Exception {
        Activity login = enterClientCode(openLogin(), "DEMOGOOGLE");
        login.findViewById(R.id.google_sign_in_button).performClick();
        AppHost.idle();
        int requestCode = shadowOf(login).getLastIntentSenderRequest().requestCode;

        // The sign-in service's part: the account chosen, with an id token from the provider stand-in.
        String code = find(signInAtProvider(base + "/oauth/authorize?client_id=google&redirect_uri=app:g",
                "ana.garcia", "Ana.2024"), "code=([^&]+)");
        String idToken = find(post(base + "/oauth/token", "grant_type=authorization_code&client_id=google"
                + "&redirect_uri=app:g&code=" + code), "\"id_token\":\"([^\"]+)\"");
        shadowOf(login).callOnActivityResult(requestCode, Activity.RESULT_OK, new Intent()
                .putExtra(GoogleSignIn.EXTRA_ID_TOKEN, idToken).putExtra(GoogleSignIn.EXTRA_DISPLAY_NAME, "Ana"));
        Activity shown = AppHost.follow(login);

        assertTrue(String.valueOf(shown), shown instanceof MainActivity);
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
        assertEquals(Intent.ACTION_VIEW, shadowOf(login).peekNextStartedActivity().getAction());
        assertTrue(nextStarted().getDataString().startsWith("http"));

        login.findViewById(R.id.checkBoxStayLogged).performClick();
        assertTrue(PrefsManager.isStayLoggedEnabled(login));

        login.findViewById(R.id.tv_change_identifier).performClick();
        assertEquals("DEMOGOOGLE", text(login, R.id.et_identifier));
        enterClientCode(login, "DEMO");
        assertEquals("DEMO", text(login, R.id.tv_connected_to));
        assertEquals(View.GONE, login.findViewById(R.id.google_signin_layout).getVisibility());
    }

    @Test
    public void logoutWithSameUserPrefillsTheUserName() throws Exception {
        Activity home = AppHost.signIn("DEMO", "ana.garcia", "Ana.2024");
        SessionUtils.logoutWithSameUser(home);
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
        AppHost.runQueuedWork();
        return login;
    }

    private static String logIn(Activity login, String user, String password) throws Exception {
        ((EditText) login.findViewById(R.id.et_user)).setText(user);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.but_login).performClick();
        AppHost.runQueuedWork();
        return text(login, R.id.tv_error);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Posts the provider's sign-in form as the person's browser would; returns the redirect it answers. */
    private static String signInAtProvider(String authorizationUrl, String user, String password) throws Exception {
        String form = new URL(authorizationUrl).getQuery() + "&username=" + URLEncoder.encode(user, "UTF-8") + "&password=" + URLEncoder.encode(password, "UTF-8");
        HttpURLConnection c = (HttpURLConnection) new URL(authorizationUrl.substring(0, authorizationUrl.indexOf('?'))).openConnection();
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
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static String find(String text, String regex) {
        Matcher m = Pattern.compile(regex).matcher(text);
        assertTrue(text, m.find());
        return m.group(1);
    }

    /**
     * The host's part for the https configuration host: the JVM's https.proxyHost/Port lead to a small
     * CONNECT proxy that ends TLS with a throw-away self-signed key and hands the plain request to the
     * replacement, as http.proxyHost does for the http host.
     */
    private void reachHttpsHostsThroughTheReplacement() throws Exception {
        if (httpsProxyPort == 0) {
            Path store = Files.createTempDirectory("tls").resolve("key.p12");
            Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                    "-alias", "host", "-keyalg", "RSA", "-dname", "CN=localhost", "-validity", "2", "-storetype", "PKCS12",
                    "-keystore", store.toString(), "-storepass", "changeit", "-keypass", "changeit").inheritIO().start();
            assertEquals(0, keytool.waitFor());
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (InputStream in = Files.newInputStream(store)) {
                keys.load(in, "changeit".toCharArray());
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keys, "changeit".toCharArray());
            SSLContext tls = SSLContext.getInstance("TLS");
            tls.init(kmf.getKeyManagers(), null, null);
            ServerSocket listener = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
            int replacement = Integer.parseInt(System.getProperty("http.proxyPort"));
            Thread acceptor = new Thread(() -> {
                while (true) {
                    try {
                        Socket client = listener.accept();
                        new Thread(() -> tunnel(client, tls, replacement)).start();
                    } catch (Exception e) {
                        return;
                    }
                }
            });
            acceptor.setDaemon(true);
            acceptor.start();
            httpsProxyPort = listener.getLocalPort();
        }
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(httpsProxyPort));
    }

    private static void tunnel(Socket client, SSLContext tls, int replacement) {
        try {
            InputStream in = client.getInputStream();
            String head = "";
            while (!head.endsWith("\r\n\r\n")) {
                head += (char) in.read();
            }
            client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            SSLSocket secure = (SSLSocket) tls.getSocketFactory().createSocket(client, "127.0.0.1", client.getPort(), true);
            secure.setUseClientMode(false);
            Socket plain = new Socket(InetAddress.getLoopbackAddress(), replacement);
            Thread up = new Thread(() -> pump(secure, plain));
            up.setDaemon(true);
            up.start();
            pump(plain, secure);
        } catch (Exception ignored) {
            // the app side closed the connection
        }
    }

    private static void pump(Socket from, Socket to) {
        try (InputStream in = from.getInputStream(); OutputStream out = to.getOutputStream()) {
            in.transferTo(out);
        } catch (Exception ignored) {
            // either side closed
        }
    }
}

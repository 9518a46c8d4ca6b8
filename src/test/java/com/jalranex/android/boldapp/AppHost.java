package com.jalranex.android.boldapp;

import android.app.Activity;
import android.app.Application;
import android.app.IntentService;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.app.JobIntentService;
import androidx.core.content.FileProvider;

import com.google.firebase.FirebaseApp;
import com.jalranex.android.boldapp.configuration.ConfigurationProvider;
import com.jalranex.android.boldapp.usecase.login.LoginActivity;
import com.jalranex.boldapp.api.bean.configuration.Configuration;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Host part (not app code), used by the start and the tests: Android's share of the work under
 * Robolectric. It starts the server replacement, points the configuration hosts (http and https) at it
 * through the JVM's proxy settings, runs the work that JobIntentService.enqueueWork queues and the
 * IntentServices that are started, each on a worker thread, lets the main looper deliver the EventBus results, and opens the
 * activities the app starts.
 */
public final class AppHost {
    private static StubServer server;
    private static Application process;
    private static int httpsProxyPort;
    private static SSLContext trustedKey;
    private static SSLContext untrustedKey;
    private static volatile SSLContext presentedKey;
    private static final Map<Activity, ActivityController<? extends Activity>> controllers = new HashMap<>();
    private static String onlineServer;

    private AppHost() {
    }

    public static synchronized StubServer startServer() throws Exception {
        WorkHost.start();
        Application app = RuntimeEnvironment.getApplication();
        if (app != process) {
            // Each test is a new process, and meets the server as seeded: tests don't depend on each other.
            process = app;
            if (server != null) {
                server.stop();
            }
            server = StubServer.start(0);
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(server.port()));
            System.setProperty("https.proxyHost", "127.0.0.1");
            System.setProperty("https.proxyPort", String.valueOf(httpsProxyPort()));
            presentedKey = trustedKey;
            // A new process starts with empty statics: its EventBus posts to this test's main looper (a poster
            // left busy by the last test's dropped looper would deliver nothing), and no configuration, nor
            // FileProvider roots in the last test's folders, are cached yet.
            clearStatic(EventBus.class, "defaultInstance");
            clearStatic(ConfigurationProvider.class, "configurationCache");
            Field roots = FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((Map<?, ?>) roots.get(null)).clear();
        }
        // On a device the merged FirebaseInitProvider does this at process start (here once per sandbox: Firebase's
        // statics outlive a test). Firebase sessions (brought by Crashlytics) would bind a service of its own from
        // a background thread, seconds later and so during any later test, where Robolectric hands it a null
        // binder and each lifecycle event then crashes that thread. Its own switch turns it off before it starts.
        if (FirebaseApp.getApps(app).isEmpty()) {
            shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                    .applicationInfo.metaData.putBoolean("firebase_sessions_enabled", false);
            FirebaseApp.initializeApp(app);
        }
        return server;
    }

    /**
     * The https configuration hosts' part: a small CONNECT proxy that ends TLS with a throw-away
     * self-signed key and hands the plain request to the replacement, as http.proxyHost does for the
     * http hosts. The JVM trusts that key, as a device trusts the real hosts' certificates: the trust
     * store is set here, before the app's first TLS use. One per JVM; each connection goes to this
     * test's replacement.
     */
    private static int httpsProxyPort() throws Exception {
        if (httpsProxyPort == 0) {
            Path store = Files.createTempDirectory("tls").resolve("key.p12");
            trustedKey = selfSignedKey(store);
            System.setProperty("javax.net.ssl.trustStore", store.toString());
            System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
            ServerSocket listener = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
            Thread acceptor = new Thread(() -> {
                while (true) {
                    try {
                        Socket client = listener.accept();
                        SSLContext tls = presentedKey;
                        new Thread(() -> tunnel(client, tls)).start();
                    } catch (Exception e) {
                        return;
                    }
                }
            });
            acceptor.setDaemon(true);
            acceptor.start();
            httpsProxyPort = listener.getLocalPort();
        }
        return httpsProxyPort;
    }

    /** A new RSA key made by keytool, self-signed for the https configuration hosts' names, as a TLS context. */
    private static SSLContext selfSignedKey(Path store) throws Exception {
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-alias", "host", "-keyalg", "RSA", "-dname", "CN=localhost", "-validity", "2", "-storetype", "PKCS12",
                "-ext", "SAN=dns:setup.vendor.example,dns:config.vendor.example",
                "-keystore", store.toString(), "-storepass", "changeit", "-keypass", "changeit").inheritIO().start();
        if (keytool.waitFor() != 0) {
            throw new IllegalStateException("keytool failed");
        }
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(store)) {
            keys.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, "changeit".toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);
        return tls;
    }

    /**
     * For the rest of this test's process the https configuration hosts present another throw-away key,
     * one the JVM does not trust (as a host with a certificate no authority vouches for would).
     */
    public static void presentUntrustedKey() throws Exception {
        startServer();
        if (untrustedKey == null) {
            untrustedKey = selfSignedKey(Files.createTempDirectory("tls").resolve("key.p12"));
        }
        presentedKey = untrustedKey;
    }

    private static void tunnel(Socket client, SSLContext tls) {
        try {
            InputStream in = client.getInputStream();
            String head = "";
            while (!head.endsWith("\r\n\r\n")) {
                head += (char) in.read();
            }
            client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            SSLSocket secure = (SSLSocket) tls.getSocketFactory().createSocket(client, "127.0.0.1", client.getPort(), true);
            secure.setUseClientMode(false);
            Socket plain = new Socket(InetAddress.getLoopbackAddress(), server.port());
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

    /**
     * A field of the replacement's state (its data "d", its "sessions"), for a test that sets what the
     * server holds.
     */
    public static Object serverState(String field) throws Exception {
        Field state = StubServer.class.getDeclaredField("state");
        state.setAccessible(true);
        Object held = state.get(startServer());
        Field value = held.getClass().getDeclaredField(field);
        value.setAccessible(true);
        return value.get(held);
    }

    private static void clearStatic(Class<?> owner, String name) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the queued work and the started IntentServices (Android runs each on a thread of its own), and
     * the work they start in turn, until none is left.
     */
    public static void runQueuedWork() throws Exception {
        idle();
        Object[] item;
        Intent intent = null;
        while ((item = HostJobScheduler.next()) != null || (intent = nextStartedIntentService()) != null) {
            Method handle;
            ComponentName component;
            if (item != null) {
                intent = HostJobScheduler.intent(item);
                component = HostJobScheduler.service(item);
                handle = JobIntentService.class.getDeclaredMethod("onHandleWork", Intent.class);
            } else {
                component = intent.getComponent();
                handle = IntentService.class.getDeclaredMethod("onHandleIntent", Intent.class);
            }
            Class<?> cls = Class.forName(component.getClassName());
            Service service = Robolectric.buildService(cls.asSubclass(Service.class), intent).create().get();
            handle.setAccessible(true);
            Intent work = intent;
            AtomicReference<Throwable> failure = new AtomicReference<>();
            Thread worker = new Thread(() -> {
                try {
                    handle.invoke(service, work);
                } catch (Throwable e) {
                    failure.set(e);
                }
            });
            worker.start();
            worker.join(60_000);
            if (failure.get() != null) {
                throw new AssertionError("work of " + cls.getSimpleName() + " failed", failure.get());
            }
            idle();
        }
    }

    private static Intent nextStartedIntentService() throws Exception {
        Intent started;
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (started.getComponent() != null && IntentService.class.isAssignableFrom(Class.forName(started.getComponent().getClassName()))) {
                return started;
            }
        }
        return null;
    }

    /** Starts an activity as Android would, runs its work, and follows the activities it starts. */
    public static Activity launch(Intent intent) throws Exception {
        Activity activity = setup(intent);
        return follow(activity);
    }

    /** The activity on top after the app's own starts, each set up with its intent and its work run. */
    public static Activity follow(Activity activity) throws Exception {
        runQueuedWork();
        Application app = RuntimeEnvironment.getApplication();
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            if (next.getComponent() == null
                    || !next.getComponent().getPackageName().equals(app.getPackageName())) {
                continue;
            }
            activity = setup(next);
            runQueuedWork();
        }
        return activity;
    }

    @SuppressWarnings("unchecked")
    private static Activity setup(Intent intent) throws Exception {
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
        controllers.put(controller.get(), controller);
        return controller.get();
    }

    /**
     * Takes the network away (true) or gives it back (false): the client's server is then asked at an
     * address where nothing answers, as when the device has no connection.
     */
    public static void offline(boolean cut) {
        Configuration configuration = ConfigurationProvider.getSavedConfiguration(RuntimeEnvironment.getApplication());
        if (cut) {
            onlineServer = configuration.getServerURL();
            configuration.setServerURL("http://127.0.0.1:1");
        } else {
            configuration.setServerURL(onlineServer);
        }
    }

    /** The activity as Android recreates it after a configuration change, from its saved state. */
    public static Activity recreate(Activity activity) {
        ActivityController<? extends Activity> controller = controllers.remove(activity).recreate();
        controllers.put(controller.get(), controller);
        return controller.get();
    }

    /**
     * Signs in through the login screen as a person would: the client code, then user and password.
     * Returns the screen the app opens after it (the calendar home for the seeded users).
     */
    public static Activity signIn(String clientCode, String user, String password) throws Exception {
        startServer();
        Activity login = launch(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        ((EditText) login.findViewById(R.id.et_identifier)).setText(clientCode);
        login.findViewById(R.id.but_test_client_code).performClick();
        runQueuedWork();
        ((EditText) login.findViewById(R.id.et_user)).setText(user);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.but_login).performClick();
        return follow(login);
    }

    /** The texts shown in the activity's window, in view-tree order. */
    public static List<String> visibleTexts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /** Draws the activity's window into a PNG file. */
    public static File screenshot(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}

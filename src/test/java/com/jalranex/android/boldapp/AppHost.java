package com.jalranex.android.boldapp;

import android.app.Activity;
import android.app.Application;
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

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Host part (not app code), used by the start and the tests: Android's share of the work under
 * Robolectric. It starts the server replacement, points the configuration host at it through the JVM's
 * proxy settings, runs the work that JobIntentService.enqueueWork queues through the service's
 * onHandleWork on a worker thread, lets the main looper deliver the EventBus results, and opens the
 * activities the app starts.
 */
public final class AppHost {
    private static StubServer server;
    private static Application process;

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
            // A new process starts with empty statics: its EventBus posts to this test's main looper (a poster
            // left busy by the last test's dropped looper would deliver nothing), and no configuration, nor
            // FileProvider roots in the last test's folders, are cached yet.
            clearStatic(EventBus.class, "defaultInstance");
            clearStatic(ConfigurationProvider.class, "configurationCache");
            Field roots = FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((Map<?, ?>) roots.get(null)).clear();
        }
        // On a device the merged FirebaseInitProvider does this at process start.
        if (FirebaseApp.getApps(app).isEmpty()) {
            FirebaseApp.initializeApp(app);
        }
        // Firebase sessions (brought by Crashlytics) binds a service of its own; Robolectric would hand it
        // a null binder, which crashes its background thread. Here the binding is refused instead.
        shadowOf(app).declareComponentUnbindable(
                new ComponentName(app, "com.google.firebase.sessions.SessionLifecycleService"));
        return server;
    }

    private static void clearStatic(Class<?> owner, String name) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the queued work, and the work it queues in turn, until none is left. */
    public static void runQueuedWork() throws Exception {
        idle();
        Object[] item;
        while ((item = HostJobScheduler.next()) != null) {
            Intent intent = HostJobScheduler.intent(item);
            Class<?> cls = Class.forName(HostJobScheduler.service(item).getClassName());
            JobIntentService service = (JobIntentService) Robolectric
                    .buildService(cls.asSubclass(JobIntentService.class), intent).create().get();
            Method onHandleWork = JobIntentService.class.getDeclaredMethod("onHandleWork", Intent.class);
            onHandleWork.setAccessible(true);
            AtomicReference<Throwable> failure = new AtomicReference<>();
            Thread worker = new Thread(() -> {
                try {
                    onHandleWork.invoke(service, intent);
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

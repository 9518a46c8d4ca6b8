/*
 * Runs a login in the background, either with an OAuth token or with a nick and password, using
 * the API client that Flavors supplies. A successful login stores the returned User through
 * PrefsManager and posts a LoginEvent with EventCode.OK on the default EventBus. Failures are
 * mapped by exception type to EventCode values and posted as LoginEvents carrying the exception.
 * All failures except a missing connection are also recorded in Crashlytics. Callers start the
 * work through launchService or launchServiceForOauth, which enqueue the job under a fixed job ID.
 */
package com.jalranex.android.boldapp.usecase.login.task;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.jalranex.android.boldapp.base.event.EventCode;
import com.jalranex.android.boldapp.usecase.login.event.LoginEvent;
import com.jalranex.android.boldapp.utils.Flavors;
import com.jalranex.android.boldapp.utils.JobIntentID;
import com.jalranex.android.boldapp.utils.Logger;
import com.jalranex.android.boldapp.utils.PrefsManager;
import com.jalranex.boldapp.api.APIClient;
import com.jalranex.boldapp.api.bean.User;
import com.jalranex.boldapp.api.exception.DisabledUserException;
import com.jalranex.boldapp.api.exception.NoInternetException;
import com.jalranex.boldapp.api.exception.ServerDownException;
import com.jalranex.boldapp.api.exception.WrongCredentialsException;

import org.greenrobot.eventbus.EventBus;

public class LoginIntentService extends JobIntentService {
    /**
     * Extra keys shared by the launch methods and onHandleWork; both sides must use the same
     * constants.
     */
    private static final String OAUTH_TOKEN = "oauth_token";
    private static final String EXTRA_NICK = "extraNick";
    private static final String EXTRA_PASSWORD = "extraPassword";

    public static final int JOB_ID = JobIntentID.LOGIN; //Don't repeat

    public static void enqueueWork(final Context context, final Intent intent) {
        enqueueWork(context, LoginIntentService.class, JOB_ID, intent);
    }

    public static void launchService(final Context context, final String nick, final String password) {
        Intent intent = new Intent(context, LoginIntentService.class);
        intent.putExtra(EXTRA_NICK, nick);
        intent.putExtra(EXTRA_PASSWORD, password);
        enqueueWork(context, intent);
    }

    public static void launchServiceForOauth(final Context context, final String oauthToken) {
        Intent intent = new Intent(context, LoginIntentService.class);
        intent.putExtra(OAUTH_TOKEN, oauthToken);
        enqueueWork(context, intent);
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        String nick = intent.getStringExtra(EXTRA_NICK);
        String password = intent.getStringExtra(EXTRA_PASSWORD);
        String tokenString = intent.getStringExtra(OAUTH_TOKEN);
        APIClient api = Flavors.getAPIClient(this);

        // The two checks are independent, so an intent with both a token and credentials runs both
        // logins in turn, each posting its own event.
        if(tokenString != null){
            handleLoginWithToken(api, tokenString);
        }

        // A null or empty nick or password skips the credential login and posts no event at all.
        if (nick != null && !nick.isEmpty() && password != null && !password.isEmpty()) {
            // Only the nick is trimmed; the password is sent exactly as entered.
            handleLoginWithCredentials(api, nick.trim(), password);
        }
    }

    private void handleLoginWithToken(APIClient api, String tokenString) {
        try {
            // Logs the client's current token before the request, on both login paths.
            Logger.logTokenSendedToServer(api.getCurrentToken());
            Log.d("LoginService", "handleLoginWithToken");
            User user = api.login(tokenString);
            // The saved User keeps the token and an empty password; the credentials path does the
            // reverse.
            user.setOauthToken(tokenString);
            user.setPassword("");
            PrefsManager.saveUser(this, user);
            EventBus.getDefault().post(new LoginEvent(EventCode.OK));
        } catch (WrongCredentialsException e) {
            handleLoginException(e, EventCode.ERROR_WRONG_CREDENTIALS);
        } catch (DisabledUserException e) {
            handleLoginException(e, EventCode.ERROR_DISABLED_CREDENTIALS);
        } catch (ServerDownException e) {
            handleLoginException(e, EventCode.ERROR_SERVER_DOWN);
        } catch (NoInternetException e) {
            // A missing connection is posted but not sent to Crashlytics.
            postEvent(e, EventCode.NO_INTERNET_CONNECTION);
        } catch (Exception e) {
            handleLoginException(e, EventCode.ERROR_UNKNOWN);
        }
    }

    private void handleLoginWithCredentials(APIClient api, String nick, String password) {
        try {
            Logger.logTokenSendedToServer(api.getCurrentToken());
            User user = api.login(nick, password);
            // Stores the password as typed and blanks the token before saving.
            user.setPassword(password);
            user.setOauthToken("");
            PrefsManager.saveUser(this, user);
            EventBus.getDefault().post(new LoginEvent(EventCode.OK));

        } catch (WrongCredentialsException e) {
            handleLoginException(e, EventCode.ERROR_WRONG_CREDENTIALS);
        } catch (DisabledUserException e) {
            handleLoginException(e, EventCode.ERROR_DISABLED_CREDENTIALS);
        } catch (ServerDownException e) {
            handleLoginException(e, EventCode.ERROR_SERVER_DOWN);
        } catch (NoInternetException e) {
            postEvent(e, EventCode.NO_INTERNET_CONNECTION);
        } catch (Exception e) {
            handleLoginException(e, EventCode.ERROR_UNKNOWN);
        }
    }

    /**
     * Posts the event to subscribers first, then records the exception in Crashlytics.
     */
    private void handleLoginException(Exception e, int errorType) {
        postEvent(e, errorType);
        FirebaseCrashlytics.getInstance().recordException(e);
    }

    private void postEvent(final Exception exception, final int code) {
        // Only code is set through the constructor; the exception goes into the field LoginEvent
        // inherits from IntentServiceEvent.
        LoginEvent event = new LoginEvent(code);
        event.exception = exception;
        EventBus.getDefault().post(event);
    }
}

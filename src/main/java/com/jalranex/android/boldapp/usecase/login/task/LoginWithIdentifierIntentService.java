/*
 * Resolves a tracking identifier to a Configuration and, when a nick is supplied, logs in against
 * the server that configuration names. A first API client is used only for the configuration
 * lookup. getConfiguration tries two lookups, saves a valid result through ConfigurationProvider,
 * and otherwise falls back to the configuration saved for that identifier. The login itself then
 * runs on a second client built from the configuration's server URL. Results are posted as
 * LoginWithIdentifierEvents. The errorPosted flag is shared by onHandleWork, getConfiguration and
 * postEvent, so that a specific error raised during the lookup is not followed by a generic
 * server-down event.
 */
package com.jalranex.android.boldapp.usecase.login.task;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.jalranex.android.boldapp.BuildConfig;
import com.jalranex.android.boldapp.base.event.EventCode;
import com.jalranex.android.boldapp.configuration.ConfigurationProvider;
import com.jalranex.android.boldapp.usecase.login.event.LoginWithIdentifierEvent;
import com.jalranex.android.boldapp.utils.JobIntentID;
import com.jalranex.android.boldapp.utils.Logger;
import com.jalranex.android.boldapp.utils.PrefsManager;
import com.jalranex.boldapp.api.APIClient;
import com.jalranex.boldapp.api.bean.User;
import com.jalranex.boldapp.api.bean.configuration.Configuration;
import com.jalranex.boldapp.api.exception.DisabledUserException;
import com.jalranex.boldapp.api.exception.NoInternetException;
import com.jalranex.boldapp.api.exception.ServerDownException;
import com.jalranex.boldapp.api.exception.WrongCredentialsException;
import com.jalranex.boldapp.api.exception.WrongIdentifierException;

import java.io.IOException;

import org.greenrobot.eventbus.EventBus;

public class LoginWithIdentifierIntentService extends JobIntentService {
    private static final String EXTRA_IDENTIFIER = "extraIdentifier";
    private static final String EXTRA_NICK = "extraNick";
    private static final String EXTRA_PASSWORD = "extraPassword";
    public static final String PHOTO_ROUTE = "/mobile/ws/cachedPhoto/";
    public static final int JOB_ID = JobIntentID.LOGIN_WITH_IDENTIFIER; //Don't repeat
    /**
     * Set by postEvent and cleared at the start of each job.
     */
    private boolean errorPosted;

    public static void enqueueWork(final Context context, final Intent intent) {
        enqueueWork(context, LoginWithIdentifierIntentService.class, JOB_ID, intent);
    }

    /**
     * Full login: identifier plus credentials. The one-argument overload only resolves the
     * configuration.
     */
    public static void launchService(final Context context, final String nick, final String password, final String identifier) {
        Intent intent = new Intent(context, LoginWithIdentifierIntentService.class);
        intent.putExtra(EXTRA_NICK, nick);
        intent.putExtra(EXTRA_PASSWORD, password);
        intent.putExtra(EXTRA_IDENTIFIER, identifier);
        enqueueWork(context, intent);
    }

    /**
     * Obtiene configuracion a partir del identificador, sin hacer login
     */
    public static void launchService(final Context context, final String identifier) {
        Intent intent = new Intent(context, LoginWithIdentifierIntentService.class);
        intent.putExtra(EXTRA_IDENTIFIER, identifier);
        enqueueWork(context, intent);
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        // This client is used only for the configuration lookup; the login path replaces it with
        // one aimed at the configured server.
        APIClient api = new APIClient("https://tracking.example/node", "", "", BuildConfig.VERSION_NAME, "");//llamada a primer servicio
        // The field outlives a single job on this instance, so it must be cleared before each
        // lookup.
        errorPosted = false;
        String trackingID = intent.getStringExtra(EXTRA_IDENTIFIER).trim();
        Configuration conf;
        // A missing nick selects the identifier-only path, which answers OK_CLIENT_CODE instead of
        // OK.
        if (intent.getStringExtra(EXTRA_NICK) == null) {//solo validacion del identificador
            try {
                conf = getConfiguration(api, trackingID);
                // A null or invalid configuration posts ERROR_SERVER_DOWN only if getConfiguration
                // has not already posted a more specific error.
                if (conf != null && conf.isValid())
                    EventBus.getDefault().post(new LoginWithIdentifierEvent(EventCode.OK_CLIENT_CODE, conf.getRecoveryPasswordURL()));
                else if (!errorPosted)
                    EventBus.getDefault().post(new LoginWithIdentifierEvent(EventCode.ERROR_SERVER_DOWN));
            } catch (Exception e) {
                // On this path any exception is reported as a wrong identifier.
                postEvent(e, EventCode.ERROR_WRONG_IDENTIFIER);
                FirebaseCrashlytics.getInstance().recordException(e);
            }
            // Stops here so the login steps below never run without a nick.
            return;
        }
        // The nick is trimmed; the password is used as entered.
        String nick = intent.getStringExtra(EXTRA_NICK).trim();
        String password = intent.getStringExtra(EXTRA_PASSWORD);
        String token;

        try {
            // Read before the lookup because the login client is built with it and it is logged as
            // the token sent.
            token = PrefsManager.getPushNotificationsToken(this);
            conf = getConfiguration(api, trackingID);

            if (conf != null && conf.isValid()) {
                // A second client pointed at the server URL from the configuration, carrying the
                // push token.
                api = new APIClient(conf.getServerURL(), "", "", BuildConfig.VERSION_NAME, token);
                Logger.logTokenSendedToServer(token);
                // The configuration's casetype and client are sent along with the credentials.
                User user = api.login(nick, password, conf.getCasetype(), conf.getClient());
                user.setPassword(password);
                PrefsManager.saveUser(this, user);
                // The success event also carries the recovery URL, as on the identifier-only path.
                EventBus.getDefault().post(new LoginWithIdentifierEvent(EventCode.OK, conf.getRecoveryPasswordURL()));
            } else if (!errorPosted) {
                EventBus.getDefault().post(new LoginWithIdentifierEvent(EventCode.ERROR_SERVER_DOWN));
            }
        } catch (WrongCredentialsException e) {
            postEvent(e, EventCode.ERROR_WRONG_CREDENTIALS);
            FirebaseCrashlytics.getInstance().recordException(e);
        } catch (DisabledUserException e) {
            postEvent(e, EventCode.ERROR_DISABLED_CREDENTIALS);
            FirebaseCrashlytics.getInstance().recordException(e);
        } catch (ServerDownException e) {
            postEvent(e, EventCode.ERROR_SERVER_DOWN);
            FirebaseCrashlytics.getInstance().recordException(e);
        } catch (NoInternetException e) {
            // A missing connection is posted without a Crashlytics record; every other failure
            // here is recorded.
            postEvent(e, EventCode.NO_INTERNET_CONNECTION);
        } catch (Exception e) {
            postEvent(e, EventCode.ERROR_UNKNOWN);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Tries getConfiguration, and on any exception tries getConfigurationAlternative, posting a
     * coded event if the second call fails too. The finally block runs on every path: a valid
     * result is saved under the identifier, anything else is replaced by the saved configuration,
     * which may be null. For example, if both calls fail offline, NO_INTERNET_CONNECTION is
     * posted, errorPosted becomes true, and the saved configuration is returned; if that is valid,
     * the caller carries on with it.
     */
    private Configuration getConfiguration(APIClient api, String trackingID) {
        Configuration conf = null;
        try {
            conf = api.getConfiguration(trackingID);
        } catch (Exception e) {
            try {
                conf = api.getConfigurationAlternative(trackingID);
            } catch (IOException | NoInternetException e2) {
                // Both an I/O failure and the client's own no-connection exception count as a
                // connection problem.
                postEvent(e2, EventCode.NO_INTERNET_CONNECTION);
            } catch (ServerDownException | WrongCredentialsException e2) {
                // A refused configuration login is the app's own, not the user's: the server's fault.
                postEvent(e2, EventCode.ERROR_SERVER_DOWN);
            } catch (WrongIdentifierException e2) {
                // The identifier was rejected, so the caller must not follow this with a generic
                // error.
                postEvent(e2, EventCode.ERROR_WRONG_IDENTIFIER);
            }
        } finally {
            if (conf != null && conf.isValid()) {
                ConfigurationProvider.saveConfiguration(this, trackingID, conf);
            } else {
                conf = ConfigurationProvider.getSavedConfiguration(this, trackingID);
            }
        }
        return conf;
    }


    private void postEvent(final Exception exception, final int code) {
        // The flag is set before posting so the caller's checks see it.
        errorPosted = true;
        LoginWithIdentifierEvent event = new LoginWithIdentifierEvent(code);
        event.exception = exception;
        EventBus.getDefault().post(event);
    }
}

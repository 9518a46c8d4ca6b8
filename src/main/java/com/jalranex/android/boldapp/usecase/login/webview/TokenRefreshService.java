/*
 * Exchanges OAuth grants for tokens at the configured token endpoint and then hands the chosen
 * token to LoginIntentService. A first login arrives as a serialized form from OauthWebViewClient.
 * A refresh arrives as a refresh token, through startRefreshService, which TokenRefreshWorker
 * calls. A successful token response is saved through PrefsManager, and the worker later reads the
 * refresh token from it. After a first login, a 12-hourly refresh is scheduled only if the
 * exchange succeeded and stay-logged is enabled; otherwise any existing schedule is cancelled.
 * Exchange failures are posted as LoginEvents, the same type LoginIntentService posts.
 */
package com.jalranex.android.boldapp.usecase.login.webview;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;
import androidx.work.BackoffPolicy;
import androidx.work.Constraints;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import com.jalranex.android.boldapp.base.event.EventCode;
import com.jalranex.android.boldapp.configuration.ConfigurationProvider;
import com.jalranex.android.boldapp.usecase.login.event.LoginEvent;
import com.jalranex.android.boldapp.usecase.login.task.LoginIntentService;
import com.jalranex.android.boldapp.utils.PrefsManager;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class TokenRefreshService extends JobIntentService {
    private static final String REQUEST_STRING = "request_string";
    private static final String REFRESH_TOKEN = "refresh_token";
    private static final String TOKEN_URL = "token_url";
    private static final String CLIENT_ID = "client_id";
    /**
     * Serves both as an extra key and as the fallback key name, so a missing extra means the
     * access token is used.
     */
    private static final String OAUTH2_TOKEN_EMPLOYEE_CODE = "access_token";
    /**
     * One client per service instance, reused for the exchange and the refresh calls.
     */
    private final OkHttpClient okHttpClient = new OkHttpClient();
    private static final int JOB_ID = 123; //Don't repeat
    /**
     * The tag used to cancel the refresh work; the schedule itself is enqueued under a separate
     * unique name.
     */
    private static final String PERIODIC_REFRESH_TAG = "refreshWorker";

    public static void enqueueWork(final Context context, final Intent intent) {
        enqueueWork(context, TokenRefreshService.class, JOB_ID, intent);
    }

    /**
     * Usado para el login, cuando el user da credenciales correctas y loguea por esta vía
     */
    public static void launchService(final Context context, String requestString, String tokenUrl, String clientId) {
        Intent intent = new Intent(context, TokenRefreshService.class);
        intent.putExtra(REQUEST_STRING, requestString);
        intent.putExtra(TOKEN_URL, tokenUrl);
        intent.putExtra(CLIENT_ID, clientId);
        // The JSON key name is read from the configuration now and travels with the job.
        intent.putExtra(OAUTH2_TOKEN_EMPLOYEE_CODE, ConfigurationProvider.getOauthCustomTokenEmployeeCode(context));
        enqueueWork(context, intent);
    }

    /**
     * Usado para refrescar access/id token, por eso solo se pasa el refresh_token, no el code_verifier y code
     *
     * @param refreshToken not null
     */
    public static void startRefreshService(Context context, String refreshToken) {
        Intent intent = new Intent(context, TokenRefreshService.class);
        String authorizationURL = ConfigurationProvider.getOauthCustomAuthorizationUrl(context);
        String clientId;

        // Null if the authorization URL has no client_id, in which case onHandleWork skips the
        // refresh without posting anything.
        clientId = Uri.parse(authorizationURL).getQueryParameter("client_id");

        String tokenUrl = ConfigurationProvider.getOauthCustomTokenUrl(context);
        String employeeCodeJSONName =  ConfigurationProvider.getOauthCustomTokenEmployeeCode(context);

        intent.putExtra(TOKEN_URL, tokenUrl);
        intent.putExtra(CLIENT_ID, clientId);
        intent.putExtra(REFRESH_TOKEN, refreshToken);
        intent.putExtra(OAUTH2_TOKEN_EMPLOYEE_CODE, employeeCodeJSONName);
        enqueueWork(context, intent);
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        String requestString = intent.getStringExtra(REQUEST_STRING);
        String tokenUrl = intent.getStringExtra(TOKEN_URL);
        String clientId = intent.getStringExtra(CLIENT_ID);
        String refreshToken = intent.getStringExtra(REFRESH_TOKEN);
        String employeeJSONKeyName = intent.getStringExtra(OAUTH2_TOKEN_EMPLOYEE_CODE);
        // Without the extra the key name becomes "access_token", which selects the access token in
        // loginWithTokenResponse.
        employeeJSONKeyName = employeeJSONKeyName != null ? employeeJSONKeyName : OAUTH2_TOKEN_EMPLOYEE_CODE;

        //Primer login
        if (requestString != null) {
            // The string came from HttpUtils.formBodyToString, so its values are already encoded.
            RequestBody requestBody = HttpUtils.stringToFormBody(requestString);
            // A refresh is scheduled only for a code that was exchanged.
            if (getAccessToken(requestBody, tokenUrl, employeeJSONKeyName) && PrefsManager.isStayLoggedEnabled(this)) {
                schedulePeriodicRefresh();
            } else {
                // Runs when the exchange failed or stay-logged is off, so a schedule from an
                // earlier session does not keep refreshing.
                cancelPeriodicRefresh();
            }
        }
        //Refresh token
        else if (clientId != null && tokenUrl != null && refreshToken != null) {
            refreshAccessToken(clientId, tokenUrl, refreshToken, employeeJSONKeyName);
        }
    }

    private void schedulePeriodicRefresh() {
        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();

        // Runs every 12 hours, with the first run 12 hours after scheduling, only while a network
        // is connected. Retries back off exponentially, starting at 10 seconds.
        PeriodicWorkRequest refreshWork = new PeriodicWorkRequest.Builder(TokenRefreshWorker.class, 12, TimeUnit.HOURS)
                .setInitialDelay(12, TimeUnit.HOURS)
                .addTag(PERIODIC_REFRESH_TAG)
                .setConstraints(constraints)
                .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 10000, TimeUnit.MILLISECONDS)
                .build();

        // With REPLACE and a fixed unique name, scheduling again replaces the earlier request
        // instead of adding a second one.
        WorkManager.getInstance(this)
                .enqueueUniquePeriodicWork("unique_token_refresh",
                        ExistingPeriodicWorkPolicy.REPLACE,
                        refreshWork);

        Log.d("TokenRefreshService", "Periodic refresh scheduled.");
    }

    // Cancel the periodic work
    private void cancelPeriodicRefresh() {
        WorkManager.getInstance(this)
                .cancelAllWorkByTag(PERIODIC_REFRESH_TAG);
    }

    /**
     * Posts the form synchronously, which is acceptable because onHandleWork runs off the main
     * thread. It returns true only for a successful response, after which the token is saved and
     * the login is started. A non-success status posts ERROR_SERVER_DOWN with the status code in
     * the exception message. An I/O error posts NO_INTERNET_CONNECTION.
     */
    private boolean getAccessToken(RequestBody body, String tokenUrl, String employeeJSONKeyName) {
        Request exchangeRequest = new Request.Builder()
                .url(tokenUrl)
                .post(body)
                .build();

        try {
            Response response = okHttpClient.newCall(exchangeRequest).execute();
            if (response.isSuccessful()) {
                String responseBodyString = response.body().string();
                loginWithTokenResponse(responseBodyString, employeeJSONKeyName);
                return true;
            } else {
                Log.e("Access Token Service", "Failed to get access token: " + tokenUrl + " " + response.body().string());
                postEvent(new IOException("Token endpoint answered " + response.code()), EventCode.ERROR_SERVER_DOWN);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // Any I/O failure, including a timeout, is reported as no connection.
            postEvent(e, EventCode.NO_INTERNET_CONNECTION);
            Log.d("TokenRefreshService", "Code Exchange failed, check parameters or network!");
        }
        return false;
    }

    /**
     * Sends a refresh_token grant to the token endpoint. On success the new response is saved and
     * the login runs again with the fresh token. The periodic schedule is not touched on this
     * path.
     */
    private void refreshAccessToken(String clientId, String tokenUrl, String refreshToken, String employeeJSONKeyToExtract) {
        FormBody refreshBody = new FormBody.Builder()
                .add("refresh_token", refreshToken)
                .add("client_id", clientId)
                .add("grant_type", "refresh_token")
                .build();

        Request refreshRequest = new Request.Builder()
                .url(tokenUrl)
                .post(refreshBody)
                .build();

        try {
            Response response = okHttpClient.newCall(refreshRequest).execute();
            if (response.isSuccessful()) {
                String responseJson = response.body().string();
                Log.d("Refresh Token Service", "Access token refreshed successfully.");
                loginWithTokenResponse(responseJson, employeeJSONKeyToExtract);
            } else {
                // An unsuccessful refresh is only logged: no event is posted and the schedule is
                // left as it is.
                Log.e("Refresh Token Service", "Failed to refresh access token: " + response.body().string());
            }
        } catch (IOException e) {
            e.printStackTrace();
            postEvent(e, EventCode.NO_INTERNET_CONNECTION);
        }
    }

    /**
     * Usado para el login al servicio, guarda la respuesta y saca del json response
     * el id token o el access token segun la clave indicada.
     */
    private void loginWithTokenResponse(String response, String employeeJSONKeyName) {
        TokenResponse tokenResponse = TokenResponse.fromJson(response);
        // The whole response is saved so that TokenRefreshWorker can later read the refresh token
        // from it.
        PrefsManager.saveLoginTokenResponse(this, tokenResponse);
        // Only the exact key "id_token" selects the id token; any other name, including the
        // default "access_token", selects the access token.
        String tokenString = employeeJSONKeyName.equals("id_token") ? tokenResponse.getIdToken() : tokenResponse.getAccessToken();
        // Chains into the token path of LoginIntentService, which saves the user and posts the
        // final LoginEvent.
        LoginIntentService.launchServiceForOauth(this, tokenString);
    }


    private void postEvent(final Exception exception, final int code) {
        // Uses LoginEvent, not a separate type, so subscribers see exchange failures the same way
        // as login failures.
        LoginEvent event = new LoginEvent(code);
        event.exception = exception;
        EventBus.getDefault().post(event);
    }
}

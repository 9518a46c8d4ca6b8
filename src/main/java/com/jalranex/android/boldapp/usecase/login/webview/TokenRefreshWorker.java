/*
 * Periodic WorkManager task that reads the saved token response and enqueues a token refresh with
 * its refresh token.
 */
package com.jalranex.android.boldapp.usecase.login.webview;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.jalranex.android.boldapp.utils.PrefsManager;

public class TokenRefreshWorker extends Worker {
    private static final String TAG = "TokenRefreshWorker";

    public TokenRefreshWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        Log.d(TAG, "Performing periodic token refresh.");

        // Saved by TokenRefreshService after a successful exchange or refresh.
        TokenResponse tokenResponse = PrefsManager.getSavedTokenResponse(getApplicationContext());
        if (tokenResponse != null) {
            String refreshToken = tokenResponse.getRefreshToken();
            TokenRefreshService.startRefreshService(getApplicationContext(), refreshToken);
            // Reports success as soon as the refresh is enqueued, so a failed refresh does not
            // make WorkManager retry this work.
            return Result.success();
        } else {
            Log.e(TAG, "Error during periodic token refresh");
            // With nothing saved, this asks WorkManager to retry under the exponential backoff set
            // when the work was scheduled.
            return Result.retry();
        }

    }
}

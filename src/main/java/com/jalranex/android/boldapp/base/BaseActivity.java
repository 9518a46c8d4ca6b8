/*
 * Shared base for the app's screens. On creation, if a user is saved and the build is multi-URL,
 * it checks for a valid saved configuration and otherwise opens the configuration-update screen;
 * it then prepares the toolbar and asks Firebase Messaging for a push token. Each resume rebuilds
 * the toolbar, enforces the inactivity logout, starts a background configuration refresh when the
 * saved one is outdated, and relaunches the send service for every stored offline clocking. The
 * main screen has no up arrow; in single-URL builds it is MainActivity, and in multi-URL builds it
 * is read from the configuration.
 */
package com.jalranex.android.boldapp.base;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.jalranex.android.boldapp.MainActivity;
import com.jalranex.android.boldapp.R;
import com.jalranex.android.boldapp.UpdateConfigurationActivity;
import com.jalranex.android.boldapp.base.bean.OfflineClocking;
import com.jalranex.android.boldapp.base.util.Tracker;
import com.jalranex.android.boldapp.configuration.ConfigurationProvider;
import com.jalranex.android.boldapp.usecase.background.UpdateConfigurationIntentService;
import com.jalranex.android.boldapp.usecase.clocking.ClockingActivity;
import com.jalranex.android.boldapp.usecase.clocking.task.SendNewClockingIntentService;
import com.jalranex.android.boldapp.usecase.login.LoginActivity;
import com.jalranex.android.boldapp.utils.Flavors;
import com.jalranex.android.boldapp.utils.Logger;
import com.jalranex.android.boldapp.utils.PrefsManager;
import com.jalranex.android.boldapp.utils.SessionUtils;
import com.jalranex.boldapp.api.bean.User;
import com.jalranex.boldapp.api.bean.configuration.Configuration;

import java.util.List;

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Equals 300000 ms. A gap longer than this since the last saved session time logs the user
     * out, unless stay-logged is enabled.
     */
    private static final long MILISECONDS_TO_LOGOUT = 5 * 60 * 1000L; //5 minutes

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (PrefsManager.loadUser(this) != null) {
            // LoginActivity is excluded, so only screens reached after login run the configuration
            // check, and it is skipped entirely when no user is saved.
            if (Flavors.isMultiURLEnabled() && !(this instanceof LoginActivity)) {
                Log.i("BASEACTIVITY", "Checking saved configuration");
                Configuration configuration = ConfigurationProvider.getSavedConfiguration(this);
                if (configuration == null || !configuration.isValid()) {
                    Log.i("BASEACTIVITY", "Opening Update configuration screen");
                    Intent intent = new Intent(this, UpdateConfigurationActivity.class);
                    // The update screen is started on top of this one; this activity is not
                    // finished, and the toolbar and token setup below still run.
                    startActivity(intent);
                }
            }
        }

        setupToolbar();
        getFirebaseToken();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Run again on every resume, so the toolbar colour and up arrow are rebuilt from the
        // configuration each time the screen returns.
        setupToolbar();
        checkAutoLogout();
        checkPrimaryConstants();
        sendOfflineClockings();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The token arrives asynchronously. On failure only the exception is logged and nothing is
     * saved; on success the token is logged and stored through PrefsManager.
     */
    private void getFirebaseToken() {
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(Task<String> task) {
                        if (!task.isSuccessful()) {
                            Logger.logGetInstanceIdFailed(task.getException());
                            return;
                        }

                        String token = task.getResult();
                        Logger.logNewInstanceIdToken(token);
                        PrefsManager.savePushNotificationsToken(BaseActivity.this, token);
                    }
                });
    }

    /**
     * Logs out only when stay-logged is off and the elapsed time is strictly greater than the
     * limit: 400000 ms logs out, exactly 300000 ms does not. The session time is saved afterwards
     * in every case, so the next check measures from this resume.
     */
    private void checkAutoLogout() {
        if (!PrefsManager.isStayLoggedEnabled(this) && PrefsManager.getTimeSinceLastSession(this) > MILISECONDS_TO_LOGOUT) {
            logout();
        }
        PrefsManager.saveCurrentSessionTime(this);
    }

    private void logout() {
        SessionUtils.logout(this);
        new Tracker().trackLogout(this, "Auto logout");
    }

    private void checkPrimaryConstants() {
        // Only multi-URL builds refresh; the refresh runs in UpdateConfigurationIntentService, so
        // resume does not wait for it.
        if (Flavors.isMultiURLEnabled() && ConfigurationProvider.isConfigurationOutdated(this)) {
            UpdateConfigurationIntentService.launchService(BaseActivity.this);
        }
    }

    /**
     * In multi-URL builds, main-screen ID 1 makes ClockingActivity the main screen and ID 0 makes
     * MainActivity the main screen; any other ID makes neither main. Without multi-URL, only
     * MainActivity is main.
     */
    public boolean isMainScreen() {
        if (!Flavors.isMultiURLEnabled()) {
            return (this instanceof MainActivity);
        } else {
            int mainScreenID = ConfigurationProvider.getMainScreenID(this);
            return (mainScreenID == 1 && this instanceof ClockingActivity)
                    || (mainScreenID == 0 && this instanceof MainActivity);
        }
    }

    /**
     * Only ClockingActivity and MainActivity get a title here; other screens keep theirs. The
     * clockings title gets " - " plus the worker name only when the saved user has a non-empty
     * alternative workers list.
     */
    public void setToolbarTitle() {
        if (getSupportActionBar() != null) {
            if (this instanceof ClockingActivity) {
                String title = getResources().getString(R.string.clockings);
                User user = PrefsManager.loadUser(this);
                if (user != null
                        && user.getAlternativeWorkersList() != null
                        && !user.getAlternativeWorkersList().isEmpty()) {
                    title += " - " + user.getWorkerName();
                }
                getSupportActionBar().setTitle(title);
            } else if (this instanceof MainActivity) {
                getSupportActionBar().setTitle(R.string.calendar);
            }
        }
    }

    /**
     * Every screen other than the main one gets the toolbar as its action bar with an up arrow.
     * Any ID other than 1 takes the MainActivity branch here, whereas isMainScreen needs exactly
     * 0.
     */
    private void setupToolbar() {
        if (Flavors.isMultiURLEnabled()) {
            updateToolbarBackgroundColor();
            int mainScreenID = ConfigurationProvider.getMainScreenID(this);
            if (mainScreenID == 1) {
                if (!(this instanceof ClockingActivity)) {
                    setDisplayHomeUsEnabled();
                }
            } else {
                if (!(this instanceof MainActivity)) {
                    setDisplayHomeUsEnabled();
                }
            }
        } else {
            if (!(this instanceof MainActivity)) {
                setDisplayHomeUsEnabled();
            }
        }
    }

    private void updateToolbarBackgroundColor() {
        View toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setBackgroundColor(ConfigurationProvider.getSecondaryColor(this));
        }
        // The status bar is recoloured even when the layout has no toolbar view.
        getWindow().setStatusBarColor(ConfigurationProvider.getSecondaryColor(this));
    }

    private void setDisplayHomeUsEnabled() {
        // The toolbar is installed as the support action bar only on this path, so the main
        // screen's action bar must come from elsewhere; setToolbarTitle does nothing when there is
        // none.
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    private void sendOfflineClockings()
    {
        // The list must not be null. Each entry is launched with its stored fields, a true flag
        // and its stored date. The list is not changed here, so any entry still stored at the next
        // resume is launched again.
        List<OfflineClocking> offlineClockingList = PrefsManager.getOfflineClockingList(this);
        if(!offlineClockingList.isEmpty()){
            for (OfflineClocking offlineClocking: offlineClockingList) {
                SendNewClockingIntentService.launchService(this, offlineClocking.getIdTerm(), offlineClocking.getLat(),
                        offlineClocking.getLon(), offlineClocking.getAcc(), offlineClocking.getNotes(),
                        offlineClocking.getIdType(), true, offlineClocking.getDate());
            }
        }

    }

}

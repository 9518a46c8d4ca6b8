/*
 * Drives the sign-in screen, which switches between an identifier entry layout
 * (testClientCodeScreen) and a credentials layout (loginScreen). The credentials layout can also
 * offer Google or custom OAuth sign-in. Taps and Enter keys start LoginIntentService or
 * LoginWithIdentifierIntentService, and the two main-thread EventBus handlers below turn the
 * LoginEvent or LoginWithIdentifierEvent they receive into an error message, a layout switch or a
 * jump to MainActivity. The visibility of etIdentifier is shared state: login() and
 * testNewClientCode() read it to choose between the typed identifier and the one stored in
 * PrefsManager.
 */
package com.jalranex.android.boldapp.usecase.login;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.textfield.TextInputLayout;
import com.jalranex.android.boldapp.BuildConfig;
import com.jalranex.android.boldapp.MainActivity;
import com.jalranex.android.boldapp.R;
import com.jalranex.android.boldapp.base.BaseActivity;
import com.jalranex.android.boldapp.base.event.EventCode;
import com.jalranex.android.boldapp.base.util.Tracker;
import com.jalranex.android.boldapp.configuration.ConfigurationProvider;
import com.jalranex.android.boldapp.usecase.login.event.LoginEvent;
import com.jalranex.android.boldapp.usecase.login.event.LoginWithIdentifierEvent;
import com.jalranex.android.boldapp.usecase.login.task.LoginIntentService;
import com.jalranex.android.boldapp.usecase.login.task.LoginWithIdentifierIntentService;
import com.jalranex.android.boldapp.usecase.login.webview.WebViewDialogFragment;
import com.jalranex.android.boldapp.utils.Flavors;
import com.jalranex.android.boldapp.utils.LoadingIconUtil;
import com.jalranex.android.boldapp.utils.PrefsManager;
import com.jalranex.android.boldapp.utils.SoftKeyboardUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginActivity extends BaseActivity {
    /**
     * Request code passed both to the PendingIntent and to startIntentSenderForResult, so
     * onActivityResult can pick out the Google account chooser result by comparing against it.
     */
    private static final int G_SIGN_IN = 1;
    /**
     * When the username field holds exactly this value and a no-internet LoginWithIdentifierEvent
     * arrives, the raw exception message is shown instead of the generic error text.
     */
    public static final String USER_DEBUG_CONNECTION = "testconnection";
    /**
     * Compared against the stored identifier: setupMultiURL opens the identifier layout when they
     * match, and loginScreen prefills both username and password with this value.
     */
    public static final String TEST = "test";
    public static final String TEST_IDENTIFIER = "0001";
    private EditText etUser;
    private EditText etPassword;
    private TextInputLayout etPasswordEye;
    /**
     * Its visibility doubles as a mode flag: visible means the identifier layout is active and the
     * typed value is used, gone means the stored identifier is used.
     */
    private EditText etIdentifier;
    private LinearLayout customOauthLayout;
    private ConstraintLayout oauthLayout;
    private GoogleSignInClient googleSignInClient;
    private TextView wrongLoginMessage, forgottenPwd, tvConnectedTo, appVersion;
    private LinearLayout llChangeIdentifier;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        new Tracker().trackContentView(this, "Login");
        appVersion = findViewById(R.id.appVersion);
        appVersion.setText(BuildConfig.VERSION_NAME);
        customOauthLayout = findViewById(R.id.custom_oauth_layout);
        oauthLayout = findViewById(R.id.google_signin_layout);
        etUser = findViewById(R.id.et_user);
        etPasswordEye = findViewById(R.id.et_passwordEye);
        etPassword = findViewById(R.id.et_password);
        etIdentifier = findViewById(R.id.et_identifier);
        wrongLoginMessage = findViewById(R.id.tv_error);
        CheckBox checkBoxStayLogged = findViewById(R.id.checkBoxStayLogged);
        llChangeIdentifier = findViewById(R.id.ll_identifier);
        tvConnectedTo = findViewById(R.id.tv_connected_to);
        // Sets up the forgotten-password link from the stored recovery URL; a null or empty value
        // hides the link.
        onUpdateClient(ConfigurationProvider.getRecoveryPassURL(this));
        setEnterKeyListeners();
        // Google sign-in, the change-identifier link and the identifier field start hidden;
        // setupMultiURL may reveal them. Without multi-URL they stay hidden, so login() falls back
        // to the stored identifier.
        findViewById(R.id.google_signin_layout).setVisibility(View.GONE);
        findViewById(R.id.tv_change_identifier).setVisibility(View.GONE);
        findViewById(R.id.et_identifier).setVisibility(View.GONE);
        setupMultiURL();
        // A caller can pass a "user" extra to prefill the username; the password is cleared so a
        // stale value is not resubmitted.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.getString("user") != null) {
                etUser.setText(extras.getString("user"));
                etPassword.setText("");
            }
        }
        // Each toggle is written to preferences at once.
        checkBoxStayLogged.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PrefsManager.setStatyLogged(LoginActivity.this, isChecked);
            }
        });
    }

    /**
     * Shows the Google sign-in block and builds a client that asks for an ID token and the email
     * address; the token is what onActivityResult forwards to the login service.
     */
    private void setupGoogleOauth() {
        Button googleSignInButton = findViewById(R.id.google_sign_in_button);
        findViewById(R.id.google_signin_layout).setVisibility(View.VISIBLE);
        GoogleSignInOptions googleSignInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken("YOUR_WEB_CLIENT_ID.apps.googleusercontent.com")
                .requestEmail()
                .build();

        googleSignInClient = GoogleSignIn.getClient(this, googleSignInOptions);

        googleSignInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Context context = v.getContext();
                // Wrapped in an immutable PendingIntent so it can be started with
                // startIntentSenderForResult; the result still comes back to onActivityResult
                // under G_SIGN_IN.
                Intent googleIntent = googleSignInClient.getSignInIntent().addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                final PendingIntent googlePendingIntent = PendingIntent.getActivity(v.getContext(), G_SIGN_IN, googleIntent, PendingIntent.FLAG_IMMUTABLE);
                // Signing out first clears the cached account, so each tap shows the account
                // chooser again. The chooser is only launched once the sign-out task completes.
                googleSignInClient.signOut().addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                        // The cast holds because the button's context is this activity.
                        try {
                            ((Activity) context).startIntentSenderForResult(googlePendingIntent.getIntentSender(), G_SIGN_IN, null, 0, 0, 0);
                        } catch (IntentSender.SendIntentException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    /**
     * Opens the custom OAuth web view as a dialog fragment tagged "webview_dialog".
     */
    private void loadCustomOauthLogin() {
        new WebViewDialogFragment().show(getSupportFragmentManager(), "webview_dialog");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the Google chooser result is handled; other request codes fall through to the base
        // class.
        if (requestCode == G_SIGN_IN) {
            if (resultCode == RESULT_OK) {
                // getResult() reads the completed task directly; a null account skips the login
                // without any message.
                GoogleSignInAccount googleSignInAccount = GoogleSignIn.getSignedInAccountFromIntent(data).getResult();
                if (googleSignInAccount != null) {
                    String welcomeMessage = "Signing in as user " + googleSignInAccount.getDisplayName();
                    // The ID token goes to the OAuth login path; its outcome returns as a
                    // LoginEvent handled below.
                    LoginIntentService.launchServiceForOauth(this, googleSignInAccount.getIdToken());
                    showToast(welcomeMessage);
                    // The spinner keeps running until an event handler either stops it through
                    // showErrorMessage or finishes the activity.
                    LoadingIconUtil.startLoading(this);
                    Log.d("GoogleSignIn", welcomeMessage);
                }
            } else if (resultCode == RESULT_CANCELED) {
                // A cancel shows an inline message, which also stops any spinner. The exception is
                // only printed, if there is one.
                showErrorMessage("Sign in canceled");
                // User has canceled or backpressed the selection of an account
                Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
                Exception exception = task.getException();
                if (exception != null) {
                    exception.printStackTrace();
                }
            } else {
                // Any other result code shows a generic toast, then a second toast with the
                // exception message when the task carries one.
                showToast("unknown error occured");
                Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
                Exception exception = task.getException();
                if (exception != null) {
                    exception.printStackTrace();
                    String signinExceptionMessage = "Sign-in error: " + exception.getMessage();
                    showToast(signinExceptionMessage);
                    Log.e("GoogleSignIn", signinExceptionMessage);
                }
            }
        }
    }

    private void showToast(String s) {
        Toast.makeText(this, s, Toast.LENGTH_SHORT).show();
    }

    /**
     * Rebuilds the forgotten-password link by formatting R.string.link_forgotten_pwd with the
     * given value and rendering it as HTML. For example, null becomes "", so the link is hidden
     * but its text is still set. A non-empty URL makes it visible and clickable through
     * LinkMovementMethod.
     */
    public void onUpdateClient(String newClientKey) {
        if (newClientKey == null) {
            newClientKey = "";
        }
        String pwdUrl = getString(R.string.link_forgotten_pwd, newClientKey);
        forgottenPwd = findViewById(R.id.forgotten_pwd);
        if (newClientKey.equals("")) {
            forgottenPwd.setVisibility(View.GONE);
        } else {
            forgottenPwd.setVisibility(View.VISIBLE);
        }
        forgottenPwd.setText(Html.fromHtml(pwdUrl));
        forgottenPwd.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Registered only while resumed, so events posted while the activity is paused never reach
     * this instance.
     */
    @Override
    public void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Enter or D-pad centre in the username field moves focus and the keyboard to the password
     * field; in the password field it submits. Only ACTION_DOWN is acted on, so one press triggers
     * once. Returning true consumes the key.
     */
    private void setEnterKeyListeners() {
        View.OnKeyListener keyListener = new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_ENTER:
                        case KeyEvent.KEYCODE_DPAD_CENTER:
                            if (v.getId() == etUser.getId()) {
                                etPassword.requestFocus();
                                SoftKeyboardUtil.showKeyboard(LoginActivity.this, etPassword);
                                return true;
                            } else if (v.getId() == etPassword.getId()) {
                                login();
                                return true;
                            }
                            break;
                        default:
                            break;
                    }
                }
                return false;
            }
        };

        etUser.setOnKeyListener(keyListener);
        etPassword.setOnKeyListener(keyListener);
        // The button path and the Enter-in-password path both end in login().
        findViewById(R.id.but_login).setOnClickListener(view -> login());
        findViewById(R.id.buttonPrivatePolicy).setOnClickListener(view -> {
            Uri privateUrl = Uri.parse("http://legal.example/app-legal-advice.html");
            Intent goToLink = new Intent(Intent.ACTION_VIEW, privateUrl);
            startActivity(goToLink);
        });
        // Checks the identifier, either typed or stored, without credentials.
        findViewById(R.id.but_test_client_code).setOnClickListener(view -> testNewClientCode());
        // Both the "connected to" label and the change-identifier link return to the identifier
        // layout.
        findViewById(R.id.tv_connected_to).setOnClickListener(view -> {
           testClientCodeScreen();
        });
        findViewById(R.id.tv_change_identifier).setOnClickListener(v -> {
           testClientCodeScreen();
        });
    }

    /**
     * Validates input, resolves the identifier, starts the spinner and launches the login service
     * matching the build flavor.
     */
    public void login() {
        String username = etUser.getText().toString().trim();
        String password = etPassword.getText().toString();
        String identifier;
        // A visible identifier field means the user is on the identifier layout, so the typed
        // value is taken and persisted; otherwise the previously saved identifier is reused.
        if (etIdentifier.getVisibility() == View.VISIBLE) {
            identifier = etIdentifier.getText().toString();
            PrefsManager.saveIdentifier(this, identifier);
        } else {
            identifier = PrefsManager.getIdentifier(this);
        }
        SoftKeyboardUtil.hideKeyboard(this, etPassword);
        // Clears the previous error before validating, so an old message never sits next to a new
        // result.
        if (wrongLoginMessage.getVisibility() == View.VISIBLE) {
            wrongLoginMessage.setVisibility(View.GONE);
        }
        // Only the username is trimmed: a username of "  " fails here, while a password of " "
        // passes and is sent as is.
        if (username.equals("") || password.equals("")) {
            wrongLoginMessage.setVisibility(View.VISIBLE);
            wrongLoginMessage.setText(getText(R.string.error_wrong_login));
            return;
        }
        LoadingIconUtil.startLoading(this);
        // The identifier is sent only in multi-URL flavors; the single-URL service gets just the
        // credentials.
        if (Flavors.isMultiURLEnabled()) {
            LoginWithIdentifierIntentService.launchService(this, username, password, identifier);
        } else {
            LoginIntentService.launchService(this, username, password);
        }
    }

    /**
     * Sends only the identifier to the service. The spinner is started only when the identifier
     * comes from the visible field.
     */
    public void testNewClientCode() {
        if (etIdentifier.getVisibility() == View.VISIBLE) {
            String identifier = etIdentifier.getText().toString();
            LoginWithIdentifierIntentService.launchService(this, identifier);
            LoadingIconUtil.startLoading(this);
        } else {
            LoginWithIdentifierIntentService.launchService(this, PrefsManager.getIdentifier(this));
        }
        // INVISIBLE rather than GONE keeps the error label's space in the layout.
        if (wrongLoginMessage.getVisibility() == View.VISIBLE) {
            wrongLoginMessage.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * OK counts as a successful login and opens MainActivity. OK_CLIENT_CODE stores the typed
     * identifier and switches to the credentials layout. Every other code is counted as a failed
     * login, and any code not listed falls through to the server-down message.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginEvent event) {
        Tracker tracker = new Tracker();
        if (event.code == EventCode.OK) {//SUCCESS
            tracker.trackLogin(this, true);
            successLogin();
        } else if (event.code == EventCode.OK_CLIENT_CODE) {//IDENTIFIER SUCCESS
            // Reads the field, not the stored value, so the identifier that was just checked
            // becomes the saved one.
            PrefsManager.saveIdentifier(this, etIdentifier.getText().toString());
            wrongLoginMessage.setVisibility(View.GONE);
            loginScreen();
        } else {
            tracker.trackLogin(this, false);
            if (event.code == EventCode.ERROR_WRONG_CREDENTIALS) {//WRONG LOGIN
                wrongLogin();
            } else if (event.code == EventCode.ERROR_DISABLED_CREDENTIALS) {//WRONG LOGIN DISABLED CREDENTIALS
                wrongLoginDisabledCredentials();
            } else if (event.code == EventCode.NO_INTERNET_CONNECTION) {//NO INTERNET LOGIN
                noInternetConnection();
            } else {//SERVER DOWN
                serverDown();
            }
        }
    }

    /**
     * Same outcomes as the LoginEvent handler, plus ERROR_WRONG_IDENTIFIER. Failed logins are
     * counted only for wrong or disabled credentials.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginWithIdentifierEvent event) {
        Tracker tracker = new Tracker();
        // The recovery link is refreshed from every event, failures included. A null URL hides it.
        onUpdateClient(event.urlPWDRecovery);
        if (event.code == EventCode.OK) {//SUCCESS
            tracker.trackLogin(this, true);
            successLogin();
        } else if (event.code == EventCode.OK_CLIENT_CODE) {//IDENTIFIER SUCCESS
            PrefsManager.saveIdentifier(this, etIdentifier.getText().toString());
            wrongLoginMessage.setVisibility(View.GONE);
            loginScreen();
        } else if (event.code == EventCode.ERROR_WRONG_CREDENTIALS) {//WRONG LOGIN
            tracker.trackLogin(this, false);
            wrongLogin();
        } else if (event.code == EventCode.ERROR_DISABLED_CREDENTIALS) {//WRONG LOGIN DISABLED CREDENTIALS
            tracker.trackLogin(this, false);
            wrongLoginDisabledCredentials();
        } else if (event.code == EventCode.NO_INTERNET_CONNECTION) {//NO INTERNET LOGIN
            // The username is trimmed before comparing, so " testconnection " also gets the raw
            // exception message.
            if (etUser.getText().toString().trim().equals(USER_DEBUG_CONNECTION)) {
                showErrorMessage(event.exception.getMessage());
            } else {
                noInternetConnection();
            }
        } else if (event.code == EventCode.ERROR_WRONG_IDENTIFIER) {//WRONG IDENTIFIER
            wrongIdentifier();
        } else {//SERVER DOWN
            serverDown();
        }
    }

    /**
     * Every error path passes through here, so each one stops the spinner before the message is
     * shown.
     */
    private void showErrorMessage(String message) {
        LoadingIconUtil.stopLoading(this);
        wrongLoginMessage.setVisibility(View.VISIBLE);
        wrongLoginMessage.setText(message);
    }

    private void wrongIdentifier() {
        showErrorMessage(getString(R.string.error_wrong_identifier));
    }

    private void noInternetConnection() {
        showErrorMessage(getString(R.string.error_no_internet));
    }

    /**
     * NEW_TASK with CLEAR_TASK replaces the whole back stack, so Back from MainActivity does not
     * return to this screen; finish() ends this instance as well.
     */
    private void successLogin() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    private void wrongLogin() {
        showErrorMessage(getString(R.string.error_wrong_login));
    }

    private void wrongLoginDisabledCredentials() {
        showErrorMessage(getString(R.string.error_disabled_login));
    }

    private void serverDown() {
        showErrorMessage(getString(R.string.error_server_down));
    }

    /**
     * Credentials layout, the mirror image of testClientCodeScreen. It shows the branded logo and
     * the credential fields, uses colors from the configuration, and labels the stored identifier
     * as the current connection.
     */
    private void loginScreen() {
        LoadingIconUtil.stopLoading(this);
        findViewById(R.id.logoDefault).setVisibility(View.GONE);
        findViewById(R.id.logo).setVisibility(View.VISIBLE);
        findViewById(R.id.but_login).setVisibility(View.VISIBLE);
        findViewById(R.id.checkBoxStayLogged).setVisibility(View.VISIBLE);
        findViewById(R.id.but_test_client_code).setVisibility(View.GONE);
        findViewById(R.id.information_label).setVisibility(View.GONE);
        findViewById(R.id.tv_connected_to).setVisibility(View.VISIBLE);
        findViewById(R.id.tv_change_identifier).setVisibility(View.VISIBLE);
        etIdentifier.setVisibility(View.GONE);
        llChangeIdentifier.setVisibility(View.VISIBLE);
        tvConnectedTo.setText(PrefsManager.getIdentifier(this));
        etUser.setVisibility(View.VISIBLE);
        etPassword.setVisibility(View.VISIBLE);
        etPasswordEye.setVisibility(View.VISIBLE);
        loadLoginImage();
        findViewById(R.id.relativeLayout).setBackgroundColor(ConfigurationProvider.getBackgroundColor(this));
        findViewById(R.id.but_login).setBackgroundColor(ConfigurationProvider.getSecondaryColor(this));
        // For the TEST identifier both fields are prefilled with TEST; otherwise both are cleared
        // so credentials from an earlier attempt do not persist.
        if (PrefsManager.getIdentifier(this).equals(TEST)) {
            etUser.setText(TEST);
            etPassword.setText(TEST);
        } else {
            etUser.setText("");
            etPassword.setText("");
        }

        // Google sign-in takes precedence; custom OAuth is set up only when Google is off.
        if (ConfigurationProvider.isGoogleAuthEnabled(this)) {
            setupGoogleOauth();
        } else if (ConfigurationProvider.isCustomAuthEnabled(this)) {
            customOauthLayout.setVisibility(View.VISIBLE);
            customOauthLayout.setBackgroundColor(ConfigurationProvider.getSecondaryColor(this));
            String oauthLabel = ConfigurationProvider.getOauthCustomLabel(this);
            Button customOauth = findViewById(R.id.custom_oauth_button);
            customOauth.setBackgroundColor(ConfigurationProvider.getSecondaryColor(this));
            customOauth.setText(oauthLabel);
            customOauth.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadCustomOauthLogin();
                }
            });
            // With custom OAuth, the username field, the password wrapper and the login button are
            // hidden, so sign-in goes through the web view dialog.
            etUser.setVisibility(View.GONE);
            etPasswordEye.setVisibility(View.GONE);
            etIdentifier.setVisibility(View.GONE);
            findViewById(R.id.but_login).setVisibility(View.GONE);
        } else {
            // Neither OAuth option is enabled, so both OAuth blocks are hidden and only the
            // credential fields remain.
            oauthLayout.setVisibility(View.GONE);
            customOauthLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Identifier layout: hides the credential and OAuth blocks and shows the identifier field
     * prefilled with the stored value. It uses colors from app resources rather than the
     * configuration. Because etIdentifier becomes visible, login() and testNewClientCode() read
     * the field from then on.
     */
    private void testClientCodeScreen() {
        findViewById(R.id.logo).setVisibility(View.GONE);
        findViewById(R.id.logoDefault).setVisibility(View.VISIBLE);
        findViewById(R.id.but_login).setVisibility(View.GONE);
        findViewById(R.id.checkBoxStayLogged).setVisibility(View.GONE);
        findViewById(R.id.but_test_client_code).setVisibility(View.VISIBLE);
        findViewById(R.id.information_label).setVisibility(View.VISIBLE);
        findViewById(R.id.tv_change_identifier).setVisibility(View.VISIBLE);
        findViewById(R.id.forgotten_pwd).setVisibility(View.GONE);
        customOauthLayout.setVisibility(View.GONE);
        oauthLayout.setVisibility(View.GONE);
        etPassword.setVisibility(View.GONE);
        etPasswordEye.setVisibility(View.GONE);
        etUser.setVisibility(View.GONE);
        etIdentifier.setVisibility(View.VISIBLE);
        llChangeIdentifier.setVisibility(View.GONE);
        etIdentifier.setText(PrefsManager.getIdentifier(this));
        findViewById(R.id.relativeLayout).setBackgroundColor(getResources().getColor(R.color.primary_light));
        findViewById(R.id.but_login).setBackgroundColor(getResources().getColor(R.color.primary));
        getWindow().setStatusBarColor(getResources().getColor(R.color.primary_transparent));
    }

    /**
     * An empty configured image URL uses the bundled logo. Otherwise Glide loads the URL and falls
     * back to the same drawable if loading fails.
     */
    private void loadLoginImage() {
        ImageView logo = findViewById(R.id.logo);
        if (ConfigurationProvider.getLoginImage(this).isEmpty()) {
            logo.setImageResource(R.drawable.bold_workplanner_logo_outline);
        } else {
            Glide.with(this).load(ConfigurationProvider.getLoginImage(this))
                    .error(R.drawable.bold_workplanner_logo_outline).into(logo);
        }
    }

    /**
     * Does nothing unless the flavor enables multiple URLs, in which case the stored identifier
     * picks the starting layout.
     */
    private void setupMultiURL() {
        if (Flavors.isMultiURLEnabled()) {
            if (PrefsManager.getIdentifier(this).equals(TEST)) {
                testClientCodeScreen();
                // This listener is attached only on this path. It swaps the change-identifier row
                // for the identifier field, refilled with the stored value.
                llChangeIdentifier.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LoginActivity.this.llChangeIdentifier.setVisibility(View.GONE);
                        LoginActivity.this.etIdentifier.setVisibility(View.VISIBLE);
                        LoginActivity.this.etIdentifier.setText(PrefsManager.getIdentifier(LoginActivity.this));
                    }
                });
            } else {
                // Any other stored identifier goes straight to the credentials layout, which also
                // configures OAuth and the recovery colors.
                loginScreen();
            }
        }
    }
}

/*
 * Drives an OAuth authorization-code login inside a WebView. getAuthorizationUrl returns the page
 * to load; on Android 8 and above it adds a PKCE challenge and keeps the matching verifier in this
 * instance. shouldOverrideUrlLoading catches the redirect, takes the code from it, builds the
 * token request form and hands it to TokenRefreshService, then notifies the callback. The same
 * instance must build the URL and receive the redirect, or the verifier is missing. The three URLs
 * are read from ConfigurationProvider once, in the constructor.
 */
package com.jalranex.android.boldapp.usecase.login.webview;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.RequiresApi;

import com.jalranex.android.boldapp.configuration.ConfigurationProvider;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.FormBody;

public class OauthWebViewClient extends WebViewClient {
    private final String TOKEN_URL;
    private final String REDIRECT_URL;
    private final String AUTHORIZATION_URL;
    /**
     * Null until secureAuthUrl runs, and stays null below Android 8.
     */
    private String codeVerifier;
    private String codeChallenge;
    /**
     * May be null; it is checked before use.
     */
    private OAuthCallback callback;
    private final Context context;

    public OauthWebViewClient(Context context, OAuthCallback callback) {
        this.callback = callback;
        this.context = context;
        this.TOKEN_URL = ConfigurationProvider.getOauthCustomTokenUrl(context);
        this.REDIRECT_URL = ConfigurationProvider.getOauthCustomRedirectUrl(context);
        this.AUTHORIZATION_URL = ConfigurationProvider.getOauthCustomAuthorizationUrl(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private String secureAuthUrl() {
        // Each call makes a new verifier and overwrites the old one, so the redirect must come
        // from the most recently built URL.
        codeVerifier = PKCEUtils.generateCodeVerifier();

        codeChallenge = PKCEUtils.generateCodeChallenge(codeVerifier);

        // The redirect URL is appended to the authorization URL as plain text; only the challenge
        // parameters are added through the Uri builder.
        StringBuilder s = new StringBuilder().append(AUTHORIZATION_URL).append(REDIRECT_URL);
        Uri.Builder builder = Uri.parse(s.toString()).buildUpon();
        builder.appendQueryParameter("code_challenge", codeChallenge);
        // Declares to the server how the challenge was derived from the verifier.
        builder.appendQueryParameter("code_challenge_method", "S256");
        Uri uri = builder.build();
        String authorizationUrlWithPKCE = uri.toString();
        Log.d("Auth0", "Final Authorization URL: " + authorizationUrlWithPKCE);
        return authorizationUrlWithPKCE;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // A prefix match: any URL starting with the redirect URL is treated as the end of the
        // flow.
        if (url.startsWith(REDIRECT_URL)) {
            // Handle the authentication code or token
            String authCode = extractCodeFromUrl(url);
            // Taken from the authorization URL's query; it is null if that URL has no client_id
            // parameter.
            String clientId = extractClientId(AUTHORIZATION_URL);
            if (authCode != null) {
                FormBody.Builder form = new FormBody.Builder()
                        .add("code", authCode)
                        .add("client_id", clientId);
                // Below Android 8 the authorization URL carries no code challenge, so there is no verifier.
                if (codeVerifier != null) {
                    form.add("code_verifier", codeVerifier);
                }
                FormBody formBody = form
                        .add("redirect_uri", REDIRECT_URL)
                        .add("grant_type", "authorization_code")
                        .build();
                // Flattened to a string so it fits in an Intent extra; TokenRefreshService
                // rebuilds it with stringToFormBody.
                String requestString = HttpUtils.formBodyToString(formBody);
                Log.d("ForIntentService", "shouldOverrideUrlLoading: token request prepared");
                // Only enqueues the token exchange. The callback below fires before any result,
                // which arrives later as a LoginEvent.
                TokenRefreshService.launchService(view.getContext(), requestString, TOKEN_URL, clientId);
                if (callback != null) callback.onOAuthResponse();
            } else {//TODO: manejar de alguna manera mejor para que se muestre al user
                Log.d("WebViewClient", "No AuthCode found, contact admin!");
            }
            // Returns true even when no code is found, so the WebView never loads the redirect
            // page.
            return true;
        }
        // Any other URL loads normally.
        return false;
    }

    private String extractClientId(String url) {
        Uri uri = Uri.parse(url);

        return uri.getQueryParameter("client_id");
    }

    /**
     * Returns the first code= value found anywhere in the URL, exactly as it appears. For example,
     * ".../cb?code=abc123&state=x" gives "abc123", and a URL without the parameter gives null.
     */
    private String extractCodeFromUrl(String url) {
        String regex = "code=([^&]+)";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(url);
        if (matcher.find()) {
            return matcher.group(1);
        }
        return null;
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        Log.d("WebViewRequest", "Request URL: " + request.getUrl().toString());

        // Only logs the URL; loading is left to the default behaviour.
        return super.shouldInterceptRequest(view, request);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        Log.d("WebViewPage", "Page finished loading: " + url);
    }

    public String getAuthorizationUrl() {
        String b2cAuthUrl;
        // secureAuthUrl needs API 26, so older devices get the plain URL with no PKCE parameters.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            b2cAuthUrl = secureAuthUrl();
        else {
            b2cAuthUrl = AUTHORIZATION_URL + REDIRECT_URL;
        }
        return b2cAuthUrl;
    }

    public interface OAuthCallback {
        void onOAuthResponse();
    }
}

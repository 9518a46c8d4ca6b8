package com.jalranex.android.boldapp.usecase.login.webview;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of the OAuth2 token endpoint. Field names follow the endpoint's JSON, so the same
 * JSON is read here and stored by PrefsManager.
 */
public class TokenResponse {

    @SerializedName("access_token")
    private String accessToken;

    @SerializedName("id_token")
    private String idToken;

    @SerializedName("refresh_token")
    private String refreshToken;

    public static TokenResponse fromJson(String json) {
        return new Gson().fromJson(json, TokenResponse.class);
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getIdToken() {
        return idToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }
}

// Stand-in for play-services-auth (needs the Play services host): the signed-in account read back from the sign-in result.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {

    private final String displayName;
    private final String idToken;

    GoogleSignInAccount(String displayName, String idToken) {
        this.displayName = displayName;
        this.idToken = idToken;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getIdToken() {
        return idToken;
    }
}

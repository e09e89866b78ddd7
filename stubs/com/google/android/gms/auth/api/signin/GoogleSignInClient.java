/*
 * A stand-in for play-services-auth's GoogleSignInClient, because play-services-auth needs Google
 * Play Services, which this host does not have. Its sign-in intent names what is asked (e-mail,
 * scopes); whoever plays the user answers it with RESULT_OK and the chosen account's name under
 * GoogleSignIn.EXTRA_ACCOUNT_NAME, or cancels it.
 */
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.Scope;

import java.util.ArrayList;

public class GoogleSignInClient {

    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.api.signin.SIGN_IN";
    public static final String EXTRA_EMAIL_REQUESTED = "emailRequested";
    public static final String EXTRA_SCOPES = "scopes";

    private final GoogleSignInOptions mOptions;

    GoogleSignInClient(GoogleSignInOptions options) {
        mOptions = options;
    }

    public Intent getSignInIntent() {
        ArrayList<String> scopes = new ArrayList<>();
        for (Scope scope : mOptions.getScopes()) {
            scopes.add(scope.getScopeUri());
        }
        return new Intent(ACTION_SIGN_IN)
                .putExtra(EXTRA_EMAIL_REQUESTED, mOptions.isEmailRequested())
                .putStringArrayListExtra(EXTRA_SCOPES, scopes);
    }
}

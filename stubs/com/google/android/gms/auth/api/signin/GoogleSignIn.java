/*
 * A stand-in for play-services-auth's GoogleSignIn, because play-services-auth needs Google Play
 * Services, which this host does not have. The sign-in result is read from the extras of the
 * intent the user's answer came back with: the account name under EXTRA_ACCOUNT_NAME.
 */
package com.google.android.gms.auth.api.signin;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignIn {

    public static final String EXTRA_ACCOUNT_NAME = AccountManager.KEY_ACCOUNT_NAME;
    private static final String GOOGLE_ACCOUNT_TYPE = "com.google";

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(options);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String name = data != null ? data.getStringExtra(EXTRA_ACCOUNT_NAME) : null;
        if (TextUtils.isEmpty(name)) {
            return Tasks.forException(new IllegalStateException("The sign-in result names no account"));
        }
        return Tasks.forResult(new GoogleSignInAccount(new Account(name, GOOGLE_ACCOUNT_TYPE)));
    }
}

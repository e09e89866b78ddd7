/*
 * A stand-in for play-services-auth's GoogleSignInAccount, because play-services-auth needs Google
 * Play Services, which this host does not have. It holds the account the user chose.
 */
package com.google.android.gms.auth.api.signin;

import android.accounts.Account;

public class GoogleSignInAccount {

    private final Account mAccount;

    GoogleSignInAccount(Account account) {
        mAccount = account;
    }

    public Account getAccount() {
        return mAccount;
    }
}

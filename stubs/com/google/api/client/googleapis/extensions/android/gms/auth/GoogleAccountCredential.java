/*
 * A stand-in for google-api-client-android's GoogleAccountCredential, because the real one gets
 * its OAuth tokens from Google Play Services, which this host does not have. As the request
 * initializer of the Drive client it names the selected account and the granted scopes on every
 * request; the Drive stand-in (standin.drive.DriveStandIn) reads them in place of a token.
 */
package com.google.api.client.googleapis.extensions.android.gms.auth;

import android.accounts.Account;
import android.content.Context;

import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpRequestInitializer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class GoogleAccountCredential implements HttpRequestInitializer {

    public static final String AUTHORIZATION_PREFIX = "StandIn ";
    public static final String SCOPES_HEADER = "X-StandIn-Scopes";

    private final List<String> mScopes;
    private Account mSelectedAccount;

    private GoogleAccountCredential(Collection<String> scopes) {
        mScopes = new ArrayList<>(scopes);
    }

    public static GoogleAccountCredential usingOAuth2(Context context, Collection<String> scopes) {
        return new GoogleAccountCredential(scopes);
    }

    public GoogleAccountCredential setSelectedAccount(Account selectedAccount) {
        mSelectedAccount = selectedAccount;
        return this;
    }

    @Override
    public void initialize(HttpRequest request) {
        if (mSelectedAccount != null) {
            request.getHeaders().setAuthorization(AUTHORIZATION_PREFIX + mSelectedAccount.name);
        }
        request.getHeaders().set(SCOPES_HEADER, String.join(" ", mScopes));
    }
}

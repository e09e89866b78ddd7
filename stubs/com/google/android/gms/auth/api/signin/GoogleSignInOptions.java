/*
 * A stand-in for play-services-auth's GoogleSignInOptions, because play-services-auth needs Google
 * Play Services, which this host does not have. It keeps what the app asks the sign-in for: the
 * e-mail and the OAuth scopes.
 */
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Scope;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class GoogleSignInOptions {

    public static final GoogleSignInOptions DEFAULT_SIGN_IN =
            new GoogleSignInOptions(false, Collections.<Scope>emptyList());

    private final boolean mEmailRequested;
    private final List<Scope> mScopes;

    private GoogleSignInOptions(boolean emailRequested, List<Scope> scopes) {
        mEmailRequested = emailRequested;
        mScopes = Collections.unmodifiableList(new ArrayList<>(scopes));
    }

    boolean isEmailRequested() {
        return mEmailRequested;
    }

    List<Scope> getScopes() {
        return mScopes;
    }

    public static final class Builder {

        private boolean mEmailRequested;
        private final List<Scope> mScopes = new ArrayList<>();

        public Builder(GoogleSignInOptions options) {
            mEmailRequested = options.mEmailRequested;
            mScopes.addAll(options.mScopes);
        }

        public Builder requestEmail() {
            mEmailRequested = true;
            return this;
        }

        public Builder requestScopes(Scope scope, Scope... scopes) {
            mScopes.add(scope);
            mScopes.addAll(Arrays.asList(scopes));
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions(mEmailRequested, mScopes);
        }
    }
}

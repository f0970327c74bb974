// Stand-in for Play services' GoogleSignInOptions (Google sign-in service, not on Maven Central).
package com.google.android.gms.auth.api.signin;

public final class GoogleSignInOptions {
    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions(false);

    private final boolean emailRequested;

    private GoogleSignInOptions(boolean emailRequested) {
        this.emailRequested = emailRequested;
    }

    public static final class Builder {
        private boolean email;

        public Builder(GoogleSignInOptions base) { email = base.emailRequested; }
        public Builder requestEmail() { email = true; return this; }
        public GoogleSignInOptions build() { return new GoogleSignInOptions(email); }
    }
}

// Stand-in for Play services' GoogleSignInOptions (Google sign-in service, not on Maven Central).
package com.google.android.gms.auth.api.signin;

public final class GoogleSignInOptions {
    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions();

    private GoogleSignInOptions() {}

    public static final class Builder {
        public Builder(GoogleSignInOptions base) {}
        public Builder requestEmail() { return this; }
        public GoogleSignInOptions build() { return new GoogleSignInOptions(); }
    }
}

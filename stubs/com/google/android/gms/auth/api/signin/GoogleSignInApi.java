// Stand-in for Play services' GoogleSignInApi (Google sign-in service, not on the device or on
// Maven Central). Plain: nothing signs in here. The sign-in Intent names the sign-in action; the
// result Intent carries whatever account the caller put in it (GoogleSignInAccount.putInResult),
// and a result without one is a cancelled sign-in.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public class GoogleSignInApi {
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
    /** GoogleSignInStatusCodes.SIGN_IN_CANCELLED. */
    static final int SIGN_IN_CANCELLED = 12501;

    public GoogleSignInApi() {}

    public Intent getSignInIntent(GoogleApiClient client) {
        // The client is ignored; the Intent carries only the action, with no sign-in options.
        return new Intent(ACTION_SIGN_IN);
    }

    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        GoogleSignInAccount account = GoogleSignInAccount.fromResult(data);
        return new GoogleSignInResult(account, new Status(account != null ? 0 : SIGN_IN_CANCELLED));
    }

    public PendingResult<Status> signOut(GoogleApiClient client) {
        return new PendingResult<>(() -> new Status(0));
    }
}

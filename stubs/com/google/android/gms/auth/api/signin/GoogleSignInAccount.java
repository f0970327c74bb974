// Stand-in for Play services' GoogleSignInAccount (Google sign-in service, not on Maven Central).
// The signed-in account as read from a sign-in result Intent; putInResult is how a test puts one there.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

public final class GoogleSignInAccount {
    private static final String EXTRA = "com.google.android.gms.auth.api.signin.account";

    private final String email, displayName;
    private final Uri photoUrl;

    private GoogleSignInAccount(String email, String displayName, Uri photoUrl) {
        this.email = email;
        this.displayName = displayName;
        this.photoUrl = photoUrl;
    }

    public String getEmail() { return email; }
    public String getDisplayName() { return displayName; }
    public Uri getPhotoUrl() { return photoUrl; }

    /** Stand-in helper: puts a signed-in account into a sign-in result Intent and returns it. */
    public static Intent putInResult(Intent data, String email, String displayName, Uri photoUrl) {
        Bundle b = new Bundle();
        b.putString("email", email);
        b.putString("displayName", displayName);
        b.putParcelable("photoUrl", photoUrl);
        return data.putExtra(EXTRA, b);
    }

    static GoogleSignInAccount fromResult(Intent data) {
        Bundle b = data == null ? null : data.getBundleExtra(EXTRA);
        if (b == null) return null;
        return new GoogleSignInAccount(b.getString("email"), b.getString("displayName"), b.getParcelable("photoUrl"));
    }
}

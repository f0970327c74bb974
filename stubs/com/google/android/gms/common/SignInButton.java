// Stand-in for Google sign-in's SignInButton (Google Play services sign-in, not served on Maven
// Central): a plain Button showing the standard size's text, the only size asked for.
package com.google.android.gms.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class SignInButton extends Button {
    public static final int SIZE_STANDARD = 0;

    public SignInButton(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        setSize(SIZE_STANDARD);
    }

    public void setSize(int buttonSize) {
        // Every size gets this text.
        setText("Sign in");
    }
}

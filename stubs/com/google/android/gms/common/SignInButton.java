// Stand-in for Google sign-in's SignInButton (Google Play services sign-in, not served on Maven
// Central): a plain Button whose text follows the chosen size.
package com.google.android.gms.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class SignInButton extends Button {
    public static final int SIZE_STANDARD = 0;
    public static final int SIZE_WIDE = 1;
    public static final int SIZE_ICON_ONLY = 2;

    public SignInButton(Context context) { this(context, null); }
    public SignInButton(Context context, AttributeSet attrs) { this(context, attrs, 0); }

    public SignInButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setSize(SIZE_STANDARD);
    }

    public void setSize(int buttonSize) {
        setText(buttonSize == SIZE_ICON_ONLY ? "G" : buttonSize == SIZE_WIDE ? "Sign in with Google" : "Sign in");
    }
}

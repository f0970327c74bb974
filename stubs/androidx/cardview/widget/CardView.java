// Stands in for the served androidx.cardview.widget.CardView (cardview 1.0.0): crashes.CardViewDelegateImpl
// reaches mShadowBounds, mContentPadding, mUserSetMinWidth and mUserSetMinHeight, package-private in the served
// class, and the padding and minimum-size setters that the served class keeps to itself. build-res.sh leaves
// the served CardView*.class out of target/classes so this one is used; the aar's resources are still served.
package androidx.cardview.widget;

import android.content.Context;
import android.graphics.Rect;
import android.widget.FrameLayout;

public class CardView extends FrameLayout {

    /** Minimum width and height last set through setMinimumWidthInternal and setMinimumHeightInternal. */
    public int mUserSetMinWidth;
    public int mUserSetMinHeight;

    /** Content padding, added to the shadow padding. */
    public final Rect mContentPadding = new Rect();

    /** Shadow padding. */
    public final Rect mShadowBounds = new Rect();

    public CardView(Context context) {
        super(context);
    }

    /** Sets the view's padding. */
    public static void setPaddingInternal(CardView cardView, int left, int top, int right, int bottom) {
        // Plain setPadding works on this stub; the public CardView ignores setPadding calls and
        // pads only through its delegate.
        cardView.setPadding(left, top, right, bottom);
    }

    /** Sets the minimum width and records it in mUserSetMinWidth. */
    public static void setMinimumWidthInternal(CardView cardView, int minWidth) {
        cardView.mUserSetMinWidth = minWidth;
        cardView.setMinimumWidth(minWidth);
    }

    /** Sets the minimum height and records it in mUserSetMinHeight. */
    public static void setMinimumHeightInternal(CardView cardView, int minHeight) {
        cardView.mUserSetMinHeight = minHeight;
        cardView.setMinimumHeight(minHeight);
    }

    /** As on a fresh CardView: corner overlap is prevented. */
    public boolean getPreventCornerOverlap() {
        return true;
    }

    /** As on a fresh CardView: no compat padding. */
    public boolean getUseCompatPadding() {
        return false;
    }
}

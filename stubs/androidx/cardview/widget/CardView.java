// Stands in for the served androidx.cardview.widget.CardView (cardview 1.0.0): crashes.CardViewDelegateImpl
// reaches the obfuscated members h, g, e, f and the static a/b that the served class lacks. build-res.sh leaves
// the served CardView*.class out of target/classes so this one is used; the aar's resources are still served.
package androidx.cardview.widget;

import android.content.Context;
import android.graphics.Rect;
import android.widget.FrameLayout;

public class CardView extends FrameLayout {

    /** Minimum width and height last set through a(CardView, int) and b(CardView, int). */
    public int e;
    public int f;

    /** Content padding, added to the shadow padding. */
    public final Rect g = new Rect();

    /** Shadow padding. */
    public final Rect h = new Rect();

    public CardView(Context context) {
        super(context);
    }

    /** Sets the view's padding. */
    public static void a(CardView cardView, int left, int top, int right, int bottom) {
        cardView.setPadding(left, top, right, bottom);
    }

    /** Sets the minimum width and records it in e. */
    public static void a(CardView cardView, int minWidth) {
        cardView.e = minWidth;
        cardView.setMinimumWidth(minWidth);
    }

    /** Sets the minimum height and records it in f. */
    public static void b(CardView cardView, int minHeight) {
        cardView.f = minHeight;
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

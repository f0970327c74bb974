package crashes;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * What a card background implementation may read and change on its CardView.
 */
public interface CardViewCallbacks {

    void setBackgroundDrawable(Drawable background);

    Drawable getBackgroundDrawable();

    boolean getPreventCornerOverlap();

    View getCardView();

    boolean getUseCompatPadding();

    /**
     * Extra space per side that the implementation reserves around the card for its shadow.
     */
    void setShadowPadding(int left, int top, int right, int bottom);

    void setMinimumSize(int width, int height);
}

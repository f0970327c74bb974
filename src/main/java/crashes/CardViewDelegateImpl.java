/*
 * Implements CardViewCallbacks for one CardView. Queries are forwarded to the view, and shadow
 * bounds, padding and minimum sizes are written through CardView's internal fields and static
 * setters.
 */
package crashes;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.cardview.widget.CardView;

public class CardViewDelegateImpl implements CardViewCallbacks {
  /**
   * Holds the last drawable passed to setBackgroundDrawable, so getBackgroundDrawable returns it
   * without asking the view.
   */
  public Drawable backgroundDrawable;
  public final CardView cardView;

  public CardViewDelegateImpl(CardView view) {
    cardView = view;
  }

  @Override
  public void setBackgroundDrawable(Drawable background) {
    backgroundDrawable = background;
    cardView.setBackgroundDrawable(background);
  }

  @Override
  public Drawable getBackgroundDrawable() {
    return backgroundDrawable;
  }

  @Override
  public boolean getPreventCornerOverlap() {
    return cardView.getPreventCornerOverlap();
  }

  @Override
  public View getCardView() {
    return cardView;
  }

  @Override
  public boolean getUseCompatPadding() {
    return cardView.getUseCompatPadding();
  }

  /**
   * Stores the given padding in cardView.mShadowBounds, then sets the view's padding to each side
   * plus the matching side of cardView.mContentPadding. Example: left 4 with content padding 8
   * gives 12.
   */
  @Override
  public void setShadowPadding(int left, int top, int right, int bottom) {
    cardView.mShadowBounds.set(left, top, right, bottom);
    Rect padding = cardView.mContentPadding;
    CardView.setPaddingInternal(cardView, left + padding.left, top + padding.top,
        right + padding.right, bottom + padding.bottom);
  }

  /**
   * Each dimension is applied only when it exceeds the user-set minimum, and width and height are
   * checked separately. Example: with a user minimum width of 50, width 40 changes nothing and
   * width 60 sets 60.
   */
  @Override
  public void setMinimumSize(int width, int height) {
    if (width > cardView.mUserSetMinWidth) {
      CardView.setMinimumWidthInternal(cardView, width);
    }
    if (height > cardView.mUserSetMinHeight) {
      CardView.setMinimumHeightInternal(cardView, height);
    }
  }
}

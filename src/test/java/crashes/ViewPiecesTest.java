package crashes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.graphics.Rect;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListPopupWindow;

import androidx.cardview.widget.CardView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The crashes package's view pieces, on Robolectric. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ViewPiecesTest {

    @Test
    public void cardShadowPaddingAddsContentPadding() {
        CardView card = new CardView(RuntimeEnvironment.getApplication());
        // Content padding of 8 on every side.
        card.mContentPadding.set(8, 8, 8, 8);
        // Padding is shadow plus content: left 4+8=12, top 1+8=9, right 2+8=10, bottom 3+8=11.
        // Shadow bounds are stored as given.
        new CardViewDelegateImpl(card).setShadowPadding(4, 1, 2, 3);
        assertEquals(new Rect(4, 1, 2, 3), card.mShadowBounds);
        assertEquals(12, card.getPaddingLeft());
        assertEquals(9, card.getPaddingTop());
        assertEquals(10, card.getPaddingRight());
        assertEquals(11, card.getPaddingBottom());
    }

    @Test
    public void cardMinimumSizeOnlyGrows() {
        CardView card = new CardView(RuntimeEnvironment.getApplication());
        CardViewDelegateImpl delegate = new CardViewDelegateImpl(card);
        // Each side keeps the larger value: width stays 100 after 80, height rises from 50 to 60.
        delegate.setMinimumSize(100, 50);
        delegate.setMinimumSize(80, 60);
        assertEquals(100, card.getMinimumWidth());
        assertEquals(60, card.getMinimumHeight());
    }

    /** A popup window that counts its show() calls. */
    static class CountingPopupWindow extends ListPopupWindow {
        /**
         * Counting calls lets a test tell a second show() from the popup simply staying up.
         */
        int shows;

        CountingPopupWindow(Activity activity) {
            super(activity);
        }

        @Override
        public void show() {
            shows++;
            super.show();
        }
    }

    private View anchor;

    private CountingPopupWindow showPopup(boolean modal) {
        // A real activity with a 100x100 anchor in its layout, so the popup has a window and an
        // anchor to attach to.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        anchor = new View(activity);
        root.addView(anchor, 100, 100);
        activity.setContentView(root);
        CountingPopupWindow window = new CountingPopupWindow(activity);
        window.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, new String[]{"item"}));
        window.setAnchorView(anchor);
        window.setModal(modal);
        window.show();
        return window;
    }

    private void layout(CountingPopupWindow window) {
        AnchoredMenuPopup popup = new AnchoredMenuPopup(window);
        // The listener acts on the anchor recorded at show time, so it is set to the same view.
        popup.shownAnchorView = anchor;
        // One global layout pass, as the system sends after the layout changes.
        new PopupLayoutListener(popup).onGlobalLayout();
    }

    @Test
    public void popupIsDismissedWhenItsAnchorIsHidden() {
        CountingPopupWindow window = showPopup(false);
        anchor.setVisibility(View.GONE);
        layout(window);
        assertFalse(window.isShowing());
    }

    @Test
    public void popupIsShownAgainWhileItsAnchorIsShown() {
        CountingPopupWindow window = showPopup(false);
        // A visible anchor makes a non-modal popup show again: 2 is the first show plus this one.
        layout(window);
        assertEquals(2, window.shows);
        assertTrue(window.isShowing());
    }

    @Test
    public void modalPopupIsLeftAlone() {
        CountingPopupWindow window = showPopup(true);
        anchor.setVisibility(View.GONE);
        // A modal popup is neither dismissed nor shown again, even when its anchor is gone.
        layout(window);
        assertEquals(1, window.shows);
        assertTrue(window.isShowing());
    }

    @Test
    public void topInsetAdjusterChangesOnlyTheTop() {
        Rect r = new Rect(1, 2, 3, 4);
        // Only the top changes: 2 + 24 = 26.
        new TopInsetAdjuster(top -> top + 24).adjust(r);
        assertEquals(new Rect(1, 26, 3, 4), r);
    }
}

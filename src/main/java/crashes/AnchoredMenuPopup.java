package crashes;

import android.view.View;
import android.widget.ListPopupWindow;

/**
 * A menu shown in a popup window below an anchor view.
 */
public class AnchoredMenuPopup {

    /**
     * Owns the showing and hiding; isShowing and dismiss only forward to it.
     */
    public final ListPopupWindow popupWindow;

    /** The view the popup was last shown on, or null. */
    public View shownAnchorView;

    public AnchoredMenuPopup(ListPopupWindow popupWindow) {
        this.popupWindow = popupWindow;
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    public void dismiss() {
        popupWindow.dismiss();
    }
}

/*
 * On each global layout pass, adjusts a showing, non-modal popup to its anchor's state.
 */
package crashes;

import android.view.View;
import android.view.ViewTreeObserver;

public class PopupLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

	public final AnchoredMenuPopup popup;

	public PopupLayoutListener(AnchoredMenuPopup popup) {
		this.popup = popup;
	}

	@Override
	public void onGlobalLayout() {
		if(popup.isShowing() && !popup.popupWindow.isModal()) {
			View anchor = popup.shownAnchorView;
			// A missing or hidden anchor dismisses the popup; otherwise show() is called again.
			if(anchor==null || !anchor.isShown()) {
				popup.dismiss();
			} else {
				popup.popupWindow.show();
			}
		}
	}
}

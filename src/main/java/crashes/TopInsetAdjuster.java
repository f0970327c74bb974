/*
 * Changes a Rect in place, replacing only its top edge with the provider's adjusted value.
 */
package crashes;

import android.graphics.Rect;

public class TopInsetAdjuster implements WindowInsetsHelper.RectAdjuster {

    public final InsetsProvider offsets;

    public TopInsetAdjuster(InsetsProvider offsets) {
        super();
        this.offsets = offsets;
    }

    @Override
    public void adjust(Rect r) {
        r.top = this.offsets.adjustTop(r.top);
    }

}

package crashes;

import android.graphics.Rect;

/**
 * Helpers for fitting a window's content to its insets.
 */
public final class WindowInsetsHelper {

    /**
     * The class has only static members, so the private constructor keeps it from being
     * instantiated.
     */
    private WindowInsetsHelper() {
    }

    /** Changes the given insets in place. */
    public interface RectAdjuster {
        /**
         * Returns nothing; the caller sees the change through the same Rect.
         */
        void adjust(Rect r);
    }
}

package telnefen.findlostdevice.trackyourphone.utils;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * The app's text field, used in layouts by its class name.
 */
public class MyEditText extends AppCompatEditText {

    /**
     * Only the two-argument constructor, the one layout inflation calls.
     */
    public MyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

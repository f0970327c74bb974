package telnefen.findlostdevice.trackyourphone.utils;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.maps.SupportMapFragment;

/**
 * A map fragment that tells its listener when the map is touched, so a scrolling parent can let
 * the map have the gesture.
 */
public class CustomSupportMapFragment extends SupportMapFragment {

    public OnTouchListener listener;

    public interface OnTouchListener {
        void onTouch();
    }

    public void setListener(OnTouchListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The map's own view is wrapped so every touch reaches dispatchTouchEvent below before the
        // map sees it.
        TouchableWrapper wrapper = new TouchableWrapper(inflater.getContext());
        wrapper.addView(super.onCreateView(inflater, container, savedInstanceState));
        return wrapper;
    }

    public class TouchableWrapper extends FrameLayout {

        public TouchableWrapper(Context context) {
            super(context);
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent event) {
            int action = event.getAction();
            // Only down and up notify the listener, so a drag calls it at most twice, not once per
            // move. With no listener set, touches still reach the map unreported.
            if (listener != null && (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP)) {
                listener.onTouch();
            }
            // The event is always passed on, so the map keeps handling the gesture itself.
            return super.dispatchTouchEvent(event);
        }
    }
}

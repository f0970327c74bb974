package crashes;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import telnefen.findlostdevice.trackyourphone.screen.TrackMeScreen;
import telnefen.findlostdevice.trackyourphone.subscreen.ScreenLayout3;

/**
 * A pick in the list of tracked numbers opens TrackMeScreen on that number: "position" is its index
 * in DatabaseHelper.getTrackedNumbers, "trackingMode" picks the friend or kid marker.
 */
public class ItemClickListener implements AdapterView.OnItemClickListener {

    public final ScreenLayout3 screen;

    public ItemClickListener(ScreenLayout3 screen) {
        this.screen = screen;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(screen, TrackMeScreen.class);
        // The row index must match the index in DatabaseHelper.getTrackedNumbers. A list shown in
        // another order would open the wrong number.
        intent.putExtra("position", position);
        // friendType is read when the row is tapped, not when this listener is built.
        intent.putExtra("trackingMode", screen.friendType);
        screen.startActivity(intent);
    }
}

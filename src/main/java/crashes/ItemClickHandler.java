package crashes;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import telnefen.findlostdevice.trackyourphone.screen.MainActivity;
import telnefen.findlostdevice.trackyourphone.screen.TrackMeScreen;

/**
 * MainActivity's pick in a list of tracked numbers: opens TrackMeScreen on that number with the
 * activity's target type as "trackingMode".
 */
public class ItemClickHandler implements AdapterView.OnItemClickListener {

    public final MainActivity activity;

    public ItemClickHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(activity, TrackMeScreen.class);
        // Only the row index is sent. TrackMeScreen finds the number by it, so the list must keep
        // the same order as that data.
        intent.putExtra("position", position);
        // The target type is read when the row is tapped, so a change made before the tap is used.
        intent.putExtra("trackingMode", MainActivity.getTargetType(activity));
        activity.startActivity(intent);
    }
}

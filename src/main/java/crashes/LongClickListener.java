package crashes;

import android.view.View;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

import telnefen.findlostdevice.trackyourphone.screen.MainActivity;

/**
 * A long press on the main map marks that point as the destination: it is stored, marked on the
 * map and the navigate button shows.
 */
public class LongClickListener implements GoogleMap.OnMapLongClickListener {

    public final MainActivity activity;

    public LongClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMapLongClick(LatLng latLng) {
        // The point is stored before it is drawn and before the button shows. A visible navigate
        // button therefore always has a stored destination.
        LocationHelper.setLatLngDest(activity, latLng);
        activity.addDestinationMarker(latLng);
        MainActivity.getNavigateFab(activity).setVisibility(View.VISIBLE);
    }
}

/*
 * On a long press, it clears the map and records the pressed point as a new PlaceResult. It then
 * copies the coordinates into the saved place, along with the screen's placeName as both title and
 * name, and moves the camera to that point.
 */
package crashes;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

import telnefen.findlostdevice.trackyourphone.screen.ViewMySpecialPlace;

public class SpecialPlaceLongClickListener implements GoogleMap.OnMapLongClickListener {

    public final ViewMySpecialPlace place;

    public SpecialPlaceLongClickListener(ViewMySpecialPlace place) {
        this.place = place;
    }

    @Override
    public void onMapLongClick(LatLng latLng) {
        // Clearing first removes whatever was drawn for the previously chosen point.
        ViewMySpecialPlace.getMap(place).clear();
        ViewMySpecialPlace.setPlaceResult(place, new PlaceResult(latLng.latitude, latLng.longitude));
        ViewMySpecialPlace.getSavedPlace(place).setLatitude(latLng.latitude);
        ViewMySpecialPlace.getSavedPlace(place).setLongitude(latLng.longitude);
        ViewMySpecialPlace.getSavedPlace(place).setTitle(place.placeName);
        ViewMySpecialPlace.getSavedPlace(place).setName(place.placeName);
        place.moveCamera(latLng.latitude, latLng.longitude);
    }
}

package crashes;

import android.content.Context;

import com.google.android.gms.maps.model.LatLng;

import telnefen.findlostdevice.trackyourphone.services.LocationService;

/**
 * One tick of the sharing counter. A tick of a counter that was replaced does nothing. When the
 * phone moved 20 m or more since the previous point (LocationService.hasMovedEnough), the
 * current location goes by SMS to the chosen number with offline sharing on, and is uploaded with
 * live sharing on; only then does it become the previous point. While either is on, the next tick
 * is scheduled after the interval.
 */
public class LocationCounterRunnable implements Runnable {

    @Override
    public void run() {
        // Replacing LocationService.locationRunnable retires this instance. Its already-posted
        // tick returns here without rescheduling, so only one chain keeps running.
        if (LocationService.locationRunnable != this) {
            return;
        }
        Context context = LocationService.appContext;
        // Uses the stored position, not a new fix.
        double latitude = LocationHelper.getLatitude(context);
        double longitude = LocationHelper.getLongitude(context);
        boolean trackMe = LocationHelper.isTrackMe(context);
        boolean liveTrackMe = LocationHelper.isLiveTrackMe(context);
        if (LocationService.hasMovedEnough()) {
            if (trackMe) {
                SmsUtils.sendLocationSms(context, LocationHelper.getNumberToSendLocation(context), latitude, longitude);
            }
            if (liveTrackMe) {
                LocationData locationData = new LocationData();
                locationData.setLatitude(latitude);
                locationData.setLongitude(longitude);
                LocationService.uploadLocation(locationData);
            }
            // Updated only after a send. Small moves therefore add up until the phone is 20 m from
            // the last sent point.
            LocationHelper.setPreviousLatLng(context, new LatLng(latitude, longitude));
        }
        // With both modes off the chain stops, and nothing posts it again from here.
        if (trackMe || liveTrackMe) {
            LocationService.handler.postDelayed(this, LocationService.counterDelay);
        }
    }
}

package crashes;

import android.content.Context;

import com.google.android.gms.maps.model.LatLng;

import telnefen.findlostdevice.trackyourphone.services.LocationService;

/**
 * One tick of the sharing counter: with offline sharing on, the current location goes by SMS to
 * the chosen number; with live sharing on, it is uploaded. While either is on, the next tick is
 * scheduled after the interval.
 */
public class LocationCounterRunnable implements Runnable {

    @Override
    public void run() {
        Context context = LocationService.appContext;
        double latitude = LocationHelper.getLatitude(context);
        double longitude = LocationHelper.getLongitude(context);
        boolean trackMe = LocationHelper.isTrackMe(context);
        boolean liveTrackMe = LocationHelper.isLiveTrackMe(context);
        if (trackMe) {
            SmsUtils.sendLocationSms(context, LocationHelper.getNumberToSendLocation(context), latitude, longitude);
        }
        if (liveTrackMe) {
            LocationData locationData = new LocationData();
            locationData.setLatitude(latitude);
            locationData.setLongitude(longitude);
            LocationService.uploadLocation(locationData);
        }
        LocationHelper.setPlatLng(context, new LatLng(latitude, longitude));
        if ((trackMe || liveTrackMe) && LocationService.locationRunnable == this) {
            LocationService.handler.postDelayed(this, LocationService.counterDelay);
        }
    }
}

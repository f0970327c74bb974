package crashes;

/**
 * A position uploaded to Members/<key>/location for live sharing.
 */
public class LocationData {

    /**
     * Plain public fields with getters and setters. The uploaded position is just these two
     * values.
     */
    public double latitude;
    public double longitude;

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}

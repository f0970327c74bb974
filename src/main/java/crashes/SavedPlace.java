package crashes;

/**
 * A saved Home, Office or Gym place, stored as JSON by LocationHelper. Fields are public because
 * the screens read them directly.
 */
public class SavedPlace {

    /**
     * Both coordinates are 0.0 until set, which is a real point on the map, not a sign of a
     * missing place.
     */
    public double latitude;
    public double longitude;
    /**
     * The strings stay null until set, so readers must allow for null.
     */
    public String name;
    public String title;
    public String address;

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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}

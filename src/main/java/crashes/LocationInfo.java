package crashes;

/**
 * Plain holder whose fields are public alongside their accessors; all start null after
 * construction. TrackMeScreen reads a tracked number, and the latitude and longitude of one
 * stored point, as text.
 */
public class LocationInfo {

    public String name;
    public String path;
    public String domain;
    public String number;
    public String latitude;
    public String longitude;

    public LocationInfo() {

    }

    public String getName() {
        return this.name;
    }

    public String getPath() {
        return this.path;
    }

    public String getDomain() {
        return this.domain;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getNumber() {
        return this.number;
    }

    public String getLatitude() {
        return this.latitude;
    }

    public String getLongitude() {
        return this.longitude;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }
}

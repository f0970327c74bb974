package crashes;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A picked place: the place picker returns it in the "places_result" extra, and a long click on
 * the map makes one from a latitude and longitude.
 */
public class PlaceResult implements Parcelable {

    public double latitude;
    public double longitude;
    public String title;
    public String name;
    public String address;
    public String formattedAddress;

    public PlaceResult() {
    }

    /**
     * Only the position is set; the four text fields stay null.
     */
    public PlaceResult(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Adding or reordering a field
     * must change both methods.
     */
    protected PlaceResult(Parcel in) {
        latitude = in.readDouble();
        longitude = in.readDouble();
        title = in.readString();
        name = in.readString();
        address = in.readString();
        formattedAddress = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        // writeString and readString carry null, so unset text fields come back as null.
        dest.writeString(title);
        dest.writeString(name);
        dest.writeString(address);
        dest.writeString(formattedAddress);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so 0.
        return 0;
    }

    public static final Creator<PlaceResult> CREATOR = new Creator<PlaceResult>() {
        @Override
        public PlaceResult createFromParcel(Parcel in) {
            return new PlaceResult(in);
        }

        @Override
        public PlaceResult[] newArray(int size) {
            return new PlaceResult[size];
        }
    };
}

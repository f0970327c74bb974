// Stand-in for the phone's geocoding service, which Android's Geocoder asks and which the host here
// (Robolectric) does not have: a Robolectric shadow of android.location.Geocoder, registered for every
// run in src/test/resources/robolectric.properties. It answers from a place list, one place a line in
// the file named by the system property "geocoder.places" (default stubs/geocoder/places.txt):
// name|kind words|address lines, separated by ';'|latitude|longitude ('#' starts a comment line).
// A name search gives the places whose name or kind words hold every word asked for (inside the
// bounds when bounds are given); a lookup by coordinates gives the places within 200 m, nearest first.
package geocoder;

import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

@Implements(Geocoder.class)
public class PlacesGeocoder {
    /** How far from the point a lookup by coordinates still finds a place, in metres. */
    public static final float NEAR_METRES = 200;

    /** Every place of the list, each an Address; the kind words ride in the extras under "kinds". */
    static List<Address> places() throws IOException {
        List<Address> places = new ArrayList<>();
        String file = System.getProperty("geocoder.places", "stubs/geocoder/places.txt");
        for (String line : Files.readAllLines(Paths.get(file), StandardCharsets.UTF_8)) {
            String[] fields = line.split("\\|");
            if (line.startsWith("#") || fields.length < 5) {
                continue;
            }
            Address place = new Address(Locale.getDefault());
            place.setFeatureName(fields[0].trim());
            String[] lines = fields[2].split(";");
            for (int i = 0; i < lines.length; i++) {
                place.setAddressLine(i, lines[i].trim());
            }
            place.setLatitude(Double.parseDouble(fields[3].trim()));
            place.setLongitude(Double.parseDouble(fields[4].trim()));
            place.setExtras(new Bundle());
            place.getExtras().putString("kinds", fields[1].trim());
            places.add(place);
        }
        return places;
    }

    static boolean matches(Address place, String name) {
        String words = (place.getFeatureName() + " " + place.getExtras().getString("kinds")).toLowerCase(Locale.ROOT);
        for (String word : name.toLowerCase(Locale.ROOT).trim().split("\\s+")) {
            if (!words.contains(word)) {
                return false;
            }
        }
        return true;
    }

    static List<Address> search(String name, int maxResults, double[] bounds) throws IOException {
        List<Address> found = new ArrayList<>();
        for (Address place : places()) {
            if (found.size() < maxResults && matches(place, name) && (bounds == null
                    || place.getLatitude() >= bounds[0] && place.getLongitude() >= bounds[1]
                    && place.getLatitude() <= bounds[2] && place.getLongitude() <= bounds[3])) {
                found.add(place);
            }
        }
        return found;
    }

    @Implementation
    protected List<Address> getFromLocationName(String locationName, int maxResults, double lowerLeftLatitude,
            double lowerLeftLongitude, double upperRightLatitude, double upperRightLongitude) throws IOException {
        // The bounds are not range-checked here; Geocoder throws IllegalArgumentException for a
        // latitude outside -90..90 or a longitude outside -180..180.
        return search(locationName, maxResults,
                new double[] {lowerLeftLatitude, lowerLeftLongitude, upperRightLatitude, upperRightLongitude});
    }

    @Implementation(minSdk = 33)
    protected void getFromLocationName(String locationName, int maxResults, Geocoder.GeocodeListener listener) {
        try {
            listener.onGeocode(search(locationName, maxResults, null));
        } catch (IOException e) {
            listener.onError(e.getMessage());
        }
    }

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) throws IOException {
        // The point is not range-checked here; Geocoder throws IllegalArgumentException outside
        // -90..90 and -180..180.
        List<Address> near = new ArrayList<>();
        for (Address place : places()) {
            if (distance(place, latitude, longitude) <= NEAR_METRES) {
                near.add(place);
            }
        }
        near.sort(Comparator.comparingDouble(place -> distance(place, latitude, longitude)));
        return new ArrayList<>(near.subList(0, Math.min(maxResults, near.size())));
    }

    static float distance(Address place, double latitude, double longitude) {
        float[] metres = new float[1];
        Location.distanceBetween(latitude, longitude, place.getLatitude(), place.getLongitude(), metres);
        return metres[0];
    }
}

package telnefen.findlostdevice.trackyourphone.screen;

import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.maps.model.LatLng;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import crashes.BaseActivity;
import crashes.LocationHelper;
import telnefen.findlostdevice.trackyourphone.R;

/**
 * Lists the places of the kind chosen on the nearby-places menu ("PLACES_Name", e.g.
 * "book_store") that Android's Geocoder finds around the phone's stored location; a picked place
 * becomes the destination of TrackingScreenNearby.
 */
public class NearbyPlaces_Activity extends BaseActivity implements AdapterView.OnItemClickListener {
    /** Half the side of the searched square, in degrees (about 5 km). */
    public static final double SEARCH_SPAN = 0.05;
    /**
     * The most places one Geocoder search may return.
     */
    public static final int MAX_RESULTS = 20;

    public String placesName;
    public ListView placesList;
    public TextView emptyText;
    public final List<Address> places = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nearby_places);
        placesName = getIntent().getStringExtra("PLACES_Name");
        // A missing extra counts as an empty type, so typeLabel never gets null.
        if (placesName == null) {
            placesName = "";
        }
        Toolbar toolbar = findViewById(R.id.toolbar);
        setupToolbar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(typeLabel(placesName));
        placesList = findViewById(R.id.placesLv);
        emptyText = findViewById(R.id.emptyTv);
        placesList.setEmptyView(emptyText);
        placesList.setOnItemClickListener(this);
        findPlaces();
    }

    /** "book_store" is searched and shown as "book store". */
    public static String typeLabel(String type) {
        return type.replace('_', ' ');
    }

    /** Asks the Geocoder for places of the type in the square around the stored location. */
    public void findPlaces() {
        // The stored location 10.00, 20.00 gives a box of latitude 9.95 to 10.05 and longitude
        // 19.95 to 20.05. Longitude degrees shrink away from the equator, so the box is narrower
        // east to west there.
        double lat = LocationHelper.getLatitude(this), lng = LocationHelper.getLongitude(this);
        places.clear();
        try {
            List<Address> found = new Geocoder(this, Locale.getDefault()).getFromLocationName(typeLabel(placesName), MAX_RESULTS,
                    lat - SEARCH_SPAN, lng - SEARCH_SPAN, lat + SEARCH_SPAN, lng + SEARCH_SPAN);
            if (found != null) {
                for (Address address : found) {
                    // Places without coordinates are dropped, since onItemClick needs both to set
                    // the destination.
                    if (address.hasLatitude() && address.hasLongitude()) {
                        places.add(address);
                    }
                }
            }
            // This text is set before the list is filled and shows only when no place was kept.
            emptyText.setText(getString(R.string.nearby_no_places_found, typeLabel(placesName)));
        } catch (IOException | IllegalArgumentException e) {
            // On a failed lookup, the error message replaces the no-places text.
            emptyText.setText(e.getMessage());
        }
        List<Map<String, String>> rows = new ArrayList<>();
        // Rows follow places' order, so a list position indexes places in onItemClick.
        for (Address address : places) {
            Map<String, String> row = new HashMap<>();
            row.put("name", nameOf(address));
            // An address with no lines has max index -1, so the row shows an empty string.
            row.put("address", address.getMaxAddressLineIndex() >= 0 ? address.getAddressLine(0) : "");
            rows.add(row);
        }
        placesList.setAdapter(new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2,
                new String[] {"name", "address"}, new int[] {android.R.id.text1, android.R.id.text2}));
    }

    /** The place's own name, else its first address line. */
    public static String nameOf(Address address) {
        if (address.getFeatureName() != null) {
            return address.getFeatureName();
        }
        return address.getMaxAddressLineIndex() >= 0 ? address.getAddressLine(0) : "";
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Address place = places.get(position);
        LocationHelper.setLatLngDest(this, new LatLng(place.getLatitude(), place.getLongitude()));
        Intent intent = new Intent(this, TrackingScreenNearby.class);
        intent.putExtra("placeName", nameOf(place));
        startActivity(intent);
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}

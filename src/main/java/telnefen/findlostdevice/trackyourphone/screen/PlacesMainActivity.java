package telnefen.findlostdevice.trackyourphone.screen;

import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import crashes.BaseActivity;
import crashes.PlaceResult;

import telnefen.findlostdevice.trackyourphone.R;
import telnefen.findlostdevice.trackyourphone.utils.MyEditText;

/**
 * The place picker the screens start for a result: shows the "places_title" it is given, looks
 * up the typed name with Geocoder, lists what it finds and returns the picked place as
 * "places_result" (a PlaceResult). Going back returns no result.
 */
public class PlacesMainActivity extends BaseActivity implements View.OnClickListener,
        TextView.OnEditorActionListener, AdapterView.OnItemClickListener {

    public static final int MAX_RESULTS = 10;

    public Geocoder geocoder;
    public MyEditText searchField;
    public ListView resultsList;
    public ArrayAdapter<String> adapter;
    public final List<PlaceResult> results = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_places_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setupToolbar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(getIntent().getStringExtra("places_title"));
        }
        geocoder = new Geocoder(this, Locale.getDefault());
        searchField = (MyEditText) findViewById(R.id.searchPlace);
        resultsList = (ListView) findViewById(R.id.placesList);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        resultsList.setAdapter(adapter);
        resultsList.setOnItemClickListener(this);
        searchField.setOnEditorActionListener(this);
        findViewById(R.id.searchBtn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        search(searchField.getText().toString());
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the keyboard's search action starts a lookup. Returning false leaves other actions
        // to the default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            search(v.getText().toString());
            return true;
        }
        return false;
    }

    /**
     * An empty name lists nothing. Otherwise Geocoder's answer replaces the list; a failed lookup
     * leaves it empty.
     */
    public void search(String name) {
        final String query = name.trim();
        if (query.isEmpty()) {
            // Clearing through showResults keeps results and the adapter in step.
            showResults(new ArrayList<Address>());
            return;
        }
        // From API 33, Geocoder answers through a listener instead of blocking the caller.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            geocoder.getFromLocationName(query, MAX_RESULTS, new Geocoder.GeocodeListener() {
                @Override
                public void onGeocode(List<Address> addresses) {
                    // The listener may run off the main thread, so its answer goes through
                    // postResults.
                    postResults(addresses);
                }

                @Override
                public void onError(String errorMessage) {
                    postResults(new ArrayList<Address>());
                }
            });
        } else {
            // The blocking lookup runs off the main thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    List<Address> addresses;
                    try {
                        addresses = geocoder.getFromLocationName(query, MAX_RESULTS);
                    } catch (IOException | IllegalArgumentException e) {
                        // A failed lookup shows up as an empty list, not as an error.
                        addresses = null;
                    }
                    postResults(addresses != null ? addresses : new ArrayList<Address>());
                }
            }).start();
        }
    }

    /**
     * Both search paths reach showResults through here, so results and the adapter only change on
     * the UI thread.
     */
    public void postResults(final List<Address> addresses) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showResults(addresses);
            }
        });
    }

    public void showResults(List<Address> addresses) {
        results.clear();
        adapter.clear();
        // results and the adapter rows are filled in the same order, so a clicked position indexes
        // results.
        for (Address address : addresses) {
            PlaceResult place = toPlaceResult(address);
            results.add(place);
            adapter.add(place.address);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * The first address line is the address; the feature name (or that line) is the name.
     */
    public static PlaceResult toPlaceResult(Address address) {
        // A max index of -1 means the address has no lines.
        String line = address.getMaxAddressLineIndex() >= 0 ? address.getAddressLine(0) : null;
        // A feature name "Central Station" with line "1 Main St" gives name "Central Station" and
        // address "1 Main St". Without a feature name, both are "1 Main St".
        String name = address.getFeatureName() != null ? address.getFeatureName() : line;
        PlaceResult place = new PlaceResult(address.getLatitude(), address.getLongitude());
        place.name = name;
        place.address = line != null ? line : name;
        // formattedAddress is always the same text as address.
        place.formattedAddress = place.address;
        return place;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent data = new Intent();
        // The caller reads the pick from "places_result" in its activity result.
        data.putExtra("places_result", results.get(position));
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up goes through onBackPressed, so no result is set and the caller receives
        // RESULT_CANCELED.
        onBackPressed();
        return true;
    }
}

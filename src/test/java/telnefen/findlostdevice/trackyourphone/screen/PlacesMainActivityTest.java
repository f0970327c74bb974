package telnefen.findlostdevice.trackyourphone.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Locale;

import crashes.PlaceResult;

import telnefen.findlostdevice.trackyourphone.R;

@RunWith(RobolectricTestRunner.class)
public class PlacesMainActivityTest {

    private PlacesMainActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlacesMainActivity.class)
                .putExtra("places_title", "Pick Up Point").putExtra("places_type", true);
        return Robolectric.buildActivity(PlacesMainActivity.class, intent).setup().get();
    }

    private static Address address(String feature, String line, double lat, double lng) {
        Address address = new Address(Locale.UK);
        address.setFeatureName(feature);
        address.setAddressLine(0, line);
        address.setLatitude(lat);
        address.setLongitude(lng);
        return address;
    }

    @Test
    public void searchListsFoundPlacesAndPickReturnsIt() {
        PlacesMainActivity picker = open();
        assertEquals("Pick Up Point", ((Toolbar) picker.findViewById(R.id.toolbar)).getTitle().toString());
        shadowOf(picker.geocoder).setFromLocation(Arrays.asList(
                address("Big Ben", "Westminster, London SW1A 0AA", 51.5007, -0.1246),
                address("Tower Bridge", "Tower Bridge Rd, London SE1 2UP", 51.5055, -0.0754)));
        ((EditText) picker.findViewById(R.id.searchPlace)).setText("London");
        picker.findViewById(R.id.searchBtn).performClick();

        ListView list = picker.findViewById(R.id.placesList);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Tower Bridge Rd, London SE1 2UP", list.getAdapter().getItem(1));
        list.performItemClick(null, 1, 1);

        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        PlaceResult result = shadowOf(picker).getResultIntent().getParcelableExtra("places_result");
        assertEquals("Tower Bridge", result.name);
        assertEquals("Tower Bridge Rd, London SE1 2UP", result.address);
        assertEquals("Tower Bridge Rd, London SE1 2UP", result.formattedAddress);
        assertEquals(51.5055, result.latitude, 1e-9);
        assertEquals(-0.0754, result.longitude, 1e-9);
    }

    @Test
    public void emptySearchListsNothing() {
        PlacesMainActivity picker = open();
        shadowOf(picker.geocoder).setFromLocation(Arrays.asList(address("Big Ben", "Westminster", 51.5, -0.12)));
        EditText search = picker.findViewById(R.id.searchPlace);
        search.setText("   ");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(0, ((ListView) picker.findViewById(R.id.placesList)).getAdapter().getCount());
    }

    @Test
    public void backReturnsNoResult() {
        PlacesMainActivity picker = open();
        picker.onBackPressed();
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(picker).getResultCode());
        assertNull(shadowOf(picker).getResultIntent());
    }
}

package telnefen.findlostdevice.trackyourphone.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


import crashes.PlaceResult;

import telnefen.findlostdevice.trackyourphone.R;

@RunWith(RobolectricTestRunner.class)
public class PlacesMainActivityTest {

    /**
     * Opens the picker as a caller would: the title extra becomes the toolbar title, and the type
     * extra is passed as true.
     */
    private PlacesMainActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlacesMainActivity.class)
                .putExtra("places_title", "Pick Up Point").putExtra("places_type", true);
        return Robolectric.buildActivity(PlacesMainActivity.class, intent).setup().get();
    }

    @Test
    public void searchListsFoundPlacesAndPickReturnsIt() {
        PlacesMainActivity picker = open();
        assertEquals("Pick Up Point", ((Toolbar) picker.findViewById(R.id.toolbar)).getTitle().toString());
        ((EditText) picker.findViewById(R.id.searchPlace)).setText("Museum");
        picker.findViewById(R.id.searchBtn).performClick();

        ListView list = picker.findViewById(R.id.placesList);
        // "Museum" gives two rows. Row 1 is picked on purpose, so the test shows that picking
        // returns the chosen row and not the first one.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("1 Rue de la Légion d'Honneur", list.getAdapter().getItem(1));
        // The view argument may be null here. The click is routed by position and id, both 1.
        list.performItemClick(null, 1, 1);

        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        PlaceResult result = shadowOf(picker).getResultIntent().getParcelableExtra("places_result");
        assertEquals("Orsay Museum", result.name);
        assertEquals("1 Rue de la Légion d'Honneur", result.address);
        assertEquals("1 Rue de la Légion d'Honneur", result.formattedAddress);
        assertEquals(48.86, result.latitude, 1e-9);
        assertEquals(2.3266, result.longitude, 1e-9);
    }

    @Test
    public void emptySearchListsNothing() {
        PlacesMainActivity picker = open();
        EditText search = picker.findViewById(R.id.searchPlace);
        // Only spaces count as an empty search. The keyboard's search action must list nothing
        // rather than search for blanks.
        search.setText("   ");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(0, ((ListView) picker.findViewById(R.id.placesList)).getAdapter().getCount());
    }

    @Test
    public void backReturnsNoResult() {
        PlacesMainActivity picker = open();
        // Back finishes with RESULT_CANCELED and no result intent, so a caller must cope with a
        // missing "places_result".
        picker.onBackPressed();
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(picker).getResultCode());
        assertNull(shadowOf(picker).getResultIntent());
    }
}

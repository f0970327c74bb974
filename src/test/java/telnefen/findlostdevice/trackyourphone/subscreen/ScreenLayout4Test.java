package telnefen.findlostdevice.trackyourphone.subscreen;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import telnefen.findlostdevice.trackyourphone.R;
import telnefen.findlostdevice.trackyourphone.screen.NearbyPlaces_Activity;

@RunWith(RobolectricTestRunner.class)
public class ScreenLayout4Test {

    @Test
    public void tileOpensNearbyPlacesWithItsTypeAndShareAndLocationTilesOpenTheirScreens() {
        ScreenLayout4 menu = Robolectric.buildActivity(ScreenLayout4.class).setup().get();

        menu.findViewById(R.id.bookstore).performClick();
        Intent next = shadowOf(menu).getNextStartedActivity();
        assertEquals(NearbyPlaces_Activity.class.getName(), next.getComponent().getClassName());
        // The tile's place type travels in the PLACES_Name extra.
        assertEquals("book_store", next.getStringExtra("PLACES_Name"));

        menu.findViewById(R.id.whatsAppBtn).performClick();
        // Sharing is aimed at the WhatsApp package only.
        assertEquals("com.whatsapp", shadowOf(menu).getNextStartedActivity().getPackage());

        menu.findViewById(R.id.loadingLay).performClick();
        // Location settings must be opened with startActivityForResult.
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS,
                shadowOf(menu).getNextStartedActivityForResult().intent.getAction());
    }
}

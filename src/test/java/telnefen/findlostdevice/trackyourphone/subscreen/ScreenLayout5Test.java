package telnefen.findlostdevice.trackyourphone.subscreen;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import telnefen.findlostdevice.trackyourphone.R;
import telnefen.findlostdevice.trackyourphone.screen.ViewMySpecialPlace;

@RunWith(RobolectricTestRunner.class)
public class ScreenLayout5Test {

    @Test
    public void tilesOpenTheirPlace() {
        ScreenLayout5 screen = Robolectric.buildActivity(ScreenLayout5.class).setup().get();
        int[] tiles = {R.id.homePlace, R.id.officePlace, R.id.gymPlace};
        String[] names = {"Home", "Office", "Gym"};
        // tiles and names pair by index; each click's intent must carry its tile's name.
        for (int i = 0; i < tiles.length; i++) {
            screen.findViewById(tiles[i]).performClick();
            Intent started = shadowOf(screen).getNextStartedActivity();
            assertEquals(ViewMySpecialPlace.class.getName(), started.getComponent().getClassName());
            assertEquals(names[i], started.getStringExtra("PlaceName"));
        }
        // Gym is clicked again, and the started intent is run this time to check that the name
        // reaches the place_name view.
        screen.findViewById(R.id.gymPlace).performClick();
        ViewMySpecialPlace place = Robolectric.buildActivity(ViewMySpecialPlace.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        assertEquals("Gym", ((TextView) place.findViewById(R.id.place_name)).getText().toString());
    }
}

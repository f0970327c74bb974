package crashes;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Rules of the offline tracking store and of the SMS texts the receiver reads. */
@RunWith(RobolectricTestRunner.class)
public class DataHelpersTest {

    @Test
    public void numbersKeepFirstTrackedOrderAndHistoryEndsWithLatestPoint() {
        DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
        db.addLocation("+111", 1.0, 2.0, 2000L);
        db.addLocation("+222", 5.0, 6.0, 1500L);
        // Times are added out of order on purpose, so the history below must be sorted and not
        // kept in insertion order.
        db.addLocation("+111", 3.0, 4.0, 1000L);
        db.addLocation("+111", 7.5, 8.5, 3000L);

        // Numbers come back in the order they were first added, not by latest time; +111 was added
        // first.
        ArrayList<LocationInfo> numbers = db.getTrackedNumbers();
        assertEquals(2, numbers.size());
        assertEquals("+111", numbers.get(0).getNumber());
        assertEquals("+222", numbers.get(1).getNumber());

        // History runs oldest first: 1000 gives 3.0, 2000 gives 1.0, 3000 gives the last point at
        // 7.5, 8.5. Coordinates come back as strings.
        ArrayList<LocationInfo> history = db.getLocationHistory("+111");
        assertEquals(3, history.size());
        assertEquals("3.0", history.get(0).getLatitude());
        assertEquals("1.0", history.get(1).getLatitude());
        assertEquals(8.5, Double.parseDouble(history.get(2).getLongitude()), 0);
        db.close();
    }

    @Test
    public void locationMessageRoundTripsAndCommandsIgnoreCaseAndSpaces() {
        // Negative coordinates survive the round trip. Free text holding numbers is not taken for
        // a location message.
        assertArrayEquals(new double[]{-33.86, -151.2},
                SmsUtils.parseLocation(SmsUtils.locationMessage(-33.86, -151.2)), 0);
        assertNull(SmsUtils.parseLocation("see you at 12.5,77.25"));

        // Commands match after trimming and ignoring case. Extra words fail, and a blank text
        // never matches.
        assertTrue(SmsUtils.matchesCommand("  Ring Now ", "ring now"));
        assertFalse(SmsUtils.matchesCommand("ring now please", "ring now"));
        assertFalse(SmsUtils.matchesCommand("", " "));
    }
}

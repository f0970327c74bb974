package crashes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

/** The in-process database tree that live sharing and the ad config rest on. */
public class RemoteConfigTest {

    static class Recorder implements ValueEventListener {
        final List<DataSnapshot> seen = new ArrayList<>();

        @Override
        public void onDataChange(DataSnapshot snapshot) {
            seen.add(snapshot);
        }

        @Override
        public void onCancelled(DatabaseError error) {
        }
    }

    @Before
    public void freshTree() {
        RemoteConfig.instance = null;
    }

    @Test
    public void storedObjectReadsBackAndWatchersOfParentsSeeEveryWrite() {
        DatabaseReference members = RemoteConfig.getInstance().getReference().child("Members");
        Recorder watcher = new Recorder();
        members.addListener(watcher);
        assertFalse(watcher.seen.get(0).exists());

        LocationData point = new LocationData();
        point.setLatitude(12.5);
        point.setLongitude(77.0);
        final boolean[] done = {false};
        members.child("john/location").setValue(point).addOnSuccessListener(r -> done[0] = true);

        assertTrue(done[0]);
        DataSnapshot latest = watcher.seen.get(watcher.seen.size() - 1);
        DataSnapshot john = latest.getChildren().iterator().next();
        assertEquals("john", john.getKey());
        LocationData back = john.child("location").getValue(LocationData.class);
        assertEquals(12.5, back.getLatitude(), 0);
        assertEquals(77.0, back.getLongitude(), 0);
    }

    @Test
    public void nullRemovesTheNodeAndItsEmptyParents() {
        DatabaseReference root = RemoteConfig.getInstance().getReference();
        UsersData user = new UsersData();
        user.setEmail("john@example.com");
        root.child("Members").child("john").child("details").setValue(user);

        Recorder once = new Recorder();
        root.child("Members/john/details").addListenerForSingleValueEvent(once);
        assertEquals("john@example.com", once.seen.get(0).getValue(UsersData.class).getEmail());

        root.child("Members").child("john").setValue(null);
        Recorder after = new Recorder();
        root.addListenerForSingleValueEvent(after);
        assertNull(after.seen.get(0).getValue());
        assertEquals(1, once.seen.size());
    }
}

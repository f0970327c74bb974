package crashes;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;
import java.util.List;

import telnefen.findlostdevice.trackyourphone.R;
import telnefen.findlostdevice.trackyourphone.subscreen.ScreenLayout3;

/**
 * The track-phone tile of ScreenLayout3 lists the numbers that sent their location, in
 * DatabaseHelper's order, so a pick's position is the one TrackMeScreen looks up; a pick goes to
 * the screen's itemClickListener.
 */
public class TrackPhoneClickListener implements View.OnClickListener {

    public final ScreenLayout3 screen;

    public TrackPhoneClickListener(ScreenLayout3 screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        ArrayList<LocationInfo> trackedNumbers = new DatabaseHelper(screen).getTrackedNumbers();
        // With no tracked numbers the user gets a toast and no dialog opens.
        if (trackedNumbers.isEmpty()) {
            Toast.makeText(screen, R.string.no_tracked_numbers, Toast.LENGTH_LONG).show();
            return;
        }
        // The list keeps trackedNumbers' order, so a row's position is that number's index in
        // DatabaseHelper's list.
        List<String> numbers = new ArrayList<String>();
        for (LocationInfo info : trackedNumbers) {
            numbers.add(info.getNumber());
        }
        ListView listView = new ListView(screen);
        listView.setAdapter(new ArrayAdapter<String>(screen, android.R.layout.simple_list_item_1, numbers));
        // The screen's own listener gets the pick, with the row position as the lookup key.
        listView.setOnItemClickListener(screen.itemClickListener);
        new AlertDialog.Builder(screen)
                .setTitle(R.string.track_phone)
                .setView(listView)
                .setNegativeButton(R.string.cancel, null)
                .show();
    }
}

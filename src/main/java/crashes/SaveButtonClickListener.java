package crashes;

import android.view.View;

import telnefen.findlostdevice.trackyourphone.screen.ViewMySpecialPlace;

/**
 * The save button: stores the place under its name and shows the saved options.
 */
public class SaveButtonClickListener implements View.OnClickListener {

    public final ViewMySpecialPlace place;

    public SaveButtonClickListener(ViewMySpecialPlace place) {
        this.place = place;
    }

    @Override
    public void onClick(View v) {
        // Saving and showing the options both happen in savePlaceAddress; this only forwards the
        // tap.
        ViewMySpecialPlace.savePlaceAddress(place);
    }
}

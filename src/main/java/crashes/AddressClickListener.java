package crashes;

import android.view.View;

import telnefen.findlostdevice.trackyourphone.screen.ViewMySpecialPlace;

/**
 * The address line: opens the place picker, whose result moves the place.
 */
public class AddressClickListener implements View.OnClickListener {

    public final ViewMySpecialPlace place;

    public AddressClickListener(ViewMySpecialPlace place) {
        this.place = place;
    }

    /**
     * Every click opens the picker; the place moves only when the picker's result comes back to
     * the screen.
     */
    @Override
    public void onClick(View v) {
        ViewMySpecialPlace.pickPlace(place);
    }
}

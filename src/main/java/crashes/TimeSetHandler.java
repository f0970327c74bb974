package crashes;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import telnefen.findlostdevice.trackyourphone.screen.ViewMySpecialPlace;

/**
 * The reminder's time picker: the chosen time becomes the place's daily alarm and stored time.
 */
public class TimeSetHandler implements TimePickerDialog.OnTimeSetListener {

    public final ViewMySpecialPlace place;

    public TimeSetHandler(ViewMySpecialPlace place) {
        this.place = place;
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        // hourOfDay is on the 24-hour clock, 0 to 23, so 7:30 pm arrives as 19 and 30.
        ViewMySpecialPlace.applyTime(place, hourOfDay, minute);
    }
}

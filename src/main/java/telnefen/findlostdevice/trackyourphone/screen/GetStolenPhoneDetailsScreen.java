package telnefen.findlostdevice.trackyourphone.screen;

import crashes.CommandSettings;
import crashes.LocationHelper;
import crashes.PhoneDetails;

import telnefen.findlostdevice.trackyourphone.R;

/**
 * Stolen phone details by SMS: the same command and enable switch as GetPhoneLocationScreen,
 * saved as PhoneDetails; SmsReceiver answers an SMS with this command while it is enabled.
 */
public class GetStolenPhoneDetailsScreen extends GetPhoneLocationScreen {

    @Override
    public int layoutId() {
        return R.layout.activity_get_stolen_phone_details_screen;
    }

    @Override
    public int titleId() {
        return R.string.get_stolen_phone_details;
    }

    @Override
    public CommandSettings loadSettings() {
        // Whatever this returns becomes settings, which saveSettings casts back to PhoneDetails.
        return LocationHelper.getLockPhone(this);
    }

    @Override
    public void saveSettings() {
        // The cast holds because settings came from getLockPhone, which yields a PhoneDetails.
        LocationHelper.setLockPhone(this, (PhoneDetails) settings);
    }
}

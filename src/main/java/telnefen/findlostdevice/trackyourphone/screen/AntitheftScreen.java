package telnefen.findlostdevice.trackyourphone.screen;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import crashes.BaseActivity;
import crashes.GpsHelper;
import crashes.LocationHelper;
import crashes.SavedSettings;
import crashes.SmsUtils;

import telnefen.findlostdevice.trackyourphone.R;

/**
 * Anti-theft SIM alert settings: two alert numbers and an enable switch. Saving also stores the
 * current SIM number, which MainActivity.showMatchResult compares with the SIM found later.
 */
public class AntitheftScreen extends BaseActivity {

    public EditText alertNumber1EditText;
    public EditText alertNumber2EditText;
    public SwitchCompat enableSwitch;
    public SavedSettings savedSettings;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_antitheft_screen);
        // The SIM number needs READ_PHONE_STATE, the alert SEND_SMS.
        GpsHelper.requestPermissions(this, 3);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setupToolbar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(getResources().getString(R.string.secure_anti_theft_sim_alert));
        }
        // Up behaves like the back key.
        toolbar.setNavigationOnClickListener(v -> onBackPressed());

        alertNumber1EditText = (EditText) findViewById(R.id.alertNumber1Et);
        alertNumber2EditText = (EditText) findViewById(R.id.alertNumber2Et);
        enableSwitch = (SwitchCompat) findViewById(R.id.enableSw);

        // The form opens with the stored numbers and switch state.
        savedSettings = LocationHelper.getAntiTheftModel(this);
        alertNumber1EditText.setText(savedSettings.getAlertNumber1());
        alertNumber2EditText.setText(savedSettings.getAlertNumber2());
        enableSwitch.setChecked(savedSettings.isEnabled());
    }

    /**
     * Save button: switching the alert on needs the first alert number; the SIM number in the
     * phone now is saved with the numbers and the switch, and the screen closes.
     */
    public void onClick(View v) {
        String number1 = alertNumber1EditText.getText().toString().trim();
        // Only switching the alert on needs number 1. With the switch off, both numbers may be
        // blank and are still saved.
        if (enableSwitch.isChecked() && number1.isEmpty()) {
            alertNumber1EditText.setError(getString(R.string.secure_alert_number_needed));
            return;
        }
        // The SIM in the phone at save time becomes the reference, so saving after a SIM change
        // replaces the old one.
        savedSettings.setSavedNumber(SmsUtils.getSimNumber(this));
        savedSettings.setAlertNumber1(number1);
        savedSettings.setAlertNumber2(alertNumber2EditText.getText().toString().trim());
        savedSettings.setEnabled(enableSwitch.isChecked());
        // Nothing is stored before this line, so a rejected save leaves the stored settings
        // unchanged.
        LocationHelper.setAntiTheftModel(this, savedSettings);
        finish();
    }
}

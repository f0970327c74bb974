package telnefen.findlostdevice.trackyourphone.screen;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import crashes.BaseActivity;
import crashes.PhoneDetails;
import crashes.LocationHelper;
import crashes.SmsUtils;

import telnefen.findlostdevice.trackyourphone.R;

/**
 * Stolen phone details by SMS. A command and an enable switch, saved like RingPhoneScreen's; SmsReceiver answers an SMS
 * with this command while it is enabled.
 */
public class GetStolenPhoneDetailsScreen extends BaseActivity {

    public EditText commandEditText;
    public SwitchCompat enableSwitch;
    public PhoneDetails settings;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_stolen_phone_details_screen);
        SmsUtils.init(this);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setupToolbar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(getResources().getString(R.string.get_stolen_phone_details));
        }
        toolbar.setNavigationOnClickListener(v -> onBackPressed());

        commandEditText = (EditText) findViewById(R.id.commandEt);
        enableSwitch = (SwitchCompat) findViewById(R.id.enableSw);

        settings = LocationHelper.getLockPhone(this);
        if (settings != null) {
            commandEditText.setText(settings.getCommand());
            enableSwitch.setChecked(settings.isEnabled());
        } else {
            settings = new PhoneDetails();
        }
    }

    /**
     * Save button: a command that SmsUtils accepts is saved with the switch and the screen closes;
     * otherwise the user stays to correct it.
     */
    public void onClick(View v) {
        if (SmsUtils.isValidCommand(this, commandEditText)) {
            settings.setCommand(commandEditText.getText().toString());
            settings.setEnabled(enableSwitch.isChecked());
            LocationHelper.setLockPhone(this, settings);
            finish();
        }
    }
}

package telnefen.findlostdevice.trackyourphone.screen;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import crashes.BaseActivity;
import crashes.CommandSettings;
import crashes.LocationHelper;
import crashes.SmsUtils;

import telnefen.findlostdevice.trackyourphone.R;

/**
 * Get phone location by SMS. A command and an enable switch, saved like RingPhoneScreen's; SmsReceiver answers an SMS
 * with this command while it is enabled.
 */
public class GetPhoneLocationScreen extends BaseActivity {

    public EditText commandEditText;
    public SwitchCompat enableSwitch;
    public CommandSettings settings;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // layoutId and titleId are read during onCreate, so a subclass's overrides decide its
        // layout and title.
        setContentView(layoutId());
        SmsUtils.init(this);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setupToolbar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(getResources().getString(titleId()));
        }
        toolbar.setNavigationOnClickListener(v -> onBackPressed());

        commandEditText = (EditText) findViewById(R.id.commandEt);
        enableSwitch = (SwitchCompat) findViewById(R.id.enableSw);

        settings = loadSettings();
        commandEditText.setText(settings.getCommand());
        enableSwitch.setChecked(settings.isEnabled());
    }

    // This screen's layout, title and stored settings; GetStolenPhoneDetailsScreen has its own.
    public int layoutId() {
        return R.layout.activity_get_phone_location_screen;
    }

    public int titleId() {
        return R.string.secure_get_phone_location;
    }

    public CommandSettings loadSettings() {
        CommandSettings stored = LocationHelper.getPhoneLocation(this);
        // With nothing stored yet, the form starts from a new CommandSettings instead of null.
        return stored != null ? stored : new CommandSettings();
    }

    public void saveSettings() {
        LocationHelper.setPhoneLocation(this, settings);
    }

    /**
     * Save button: a command that SmsUtils accepts is saved with the switch and the screen closes;
     * otherwise the user stays to correct it.
     */
    public void onClick(View v) {
        if (SmsUtils.isValidCommand(this, commandEditText)) {
            // The command is saved as typed. SmsReceiver matches incoming texts against this
            // stored value.
            settings.setCommand(commandEditText.getText().toString());
            settings.setEnabled(enableSwitch.isChecked());
            // saveSettings is an overridable hook, so GetStolenPhoneDetailsScreen stores under its
            // own key through the same button.
            saveSettings();
            finish();
        }
    }
}

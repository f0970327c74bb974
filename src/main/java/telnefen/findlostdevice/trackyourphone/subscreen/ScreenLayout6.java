package telnefen.findlostdevice.trackyourphone.subscreen;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import crashes.BaseActivity;
import telnefen.findlostdevice.trackyourphone.R;
import telnefen.findlostdevice.trackyourphone.screen.TrackingScreen;

/**
 * The navigation tile's screen: its button opens TrackingScreen with "isDestination" true, which
 * first lets the user pick the destination in PlacesMainActivity and then drives the route there.
 */
public class ScreenLayout6 extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_screen_layout6);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setupToolbar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.tile_navigation));
    }

    /** android:onClick of the choose-destination button. */
    public void onClick(View v) {
        Intent intent = new Intent(this, TrackingScreen.class);
        // This extra is what makes TrackingScreen open the place picker first.
        intent.putExtra("isDestination", true);
        startActivity(intent);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up simply finishes this screen.
        finish();
        return true;
    }
}

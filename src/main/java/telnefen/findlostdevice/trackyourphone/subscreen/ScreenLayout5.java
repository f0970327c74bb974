package telnefen.findlostdevice.trackyourphone.subscreen;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;

import crashes.BaseActivity;

import telnefen.findlostdevice.trackyourphone.R;
import telnefen.findlostdevice.trackyourphone.screen.ViewMySpecialPlace;

/**
 * My places: the Home, Office and Gym tiles each open ViewMySpecialPlace for that place.
 */
public class ScreenLayout5 extends BaseActivity implements View.OnClickListener {

    public RelativeLayout homeLayout, officeLayout, gymLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_screen_layout5);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setupToolbar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(getResources().getString(R.string.my_special_places));
        }
        homeLayout = (RelativeLayout) findViewById(R.id.homePlace);
        officeLayout = (RelativeLayout) findViewById(R.id.officePlace);
        gymLayout = (RelativeLayout) findViewById(R.id.gymPlace);
        homeLayout.setOnClickListener(this);
        officeLayout.setOnClickListener(this);
        gymLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Views other than the three tiles are ignored.
        switch (v.getId()) {
            case R.id.homePlace:
                // "Home", "Office" and "Gym" are the keys the places are stored under. Renaming
                // one loses access to what was saved under the old name.
                openPlace("Home");
                break;
            case R.id.officePlace:
                openPlace("Office");
                break;
            case R.id.gymPlace:
                openPlace("Gym");
                break;
        }
    }

    /**
     * placeName is one of the three names ViewMySpecialPlace stores places under.
     */
    public void openPlace(String placeName) {
        Intent intent = new Intent(this, ViewMySpecialPlace.class);
        intent.putExtra("PlaceName", placeName);
        startActivity(intent);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up behaves like the back key.
        onBackPressed();
        return true;
    }
}

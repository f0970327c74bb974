package crashes;

import android.view.View;

import telnefen.findlostdevice.trackyourphone.screen.TrackMeScreen;

/**
 * The finish button closes TrackMeScreen.
 */
public class FinishClick implements View.OnClickListener {

    public final TrackMeScreen screen;

    public FinishClick(TrackMeScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        // Closes without a rate offer, unlike the nearby navigation screen's finish button.
        screen.finish();
    }
}

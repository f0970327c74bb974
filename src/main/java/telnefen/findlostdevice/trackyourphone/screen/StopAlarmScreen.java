package telnefen.findlostdevice.trackyourphone.screen;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import crashes.AppHelper;
import crashes.BaseActivity;
import crashes.FlashBlinkRunnable;

import telnefen.findlostdevice.trackyourphone.R;
import telnefen.findlostdevice.trackyourphone.services.RingAlarmService;

/**
 * The type Stop alarm screen activity.
 * It has a button to stop alarm sound.
 */
public class StopAlarmScreen extends BaseActivity {

    public AppHelper helper;
    public Handler handler = new Handler();
    public boolean flashOn = false;
    public Runnable blinkRunnable;
    /**
     * Static so the camera opened by one blink step can be released by another and by stopAlarm.
     */
    public static Camera flashCamera;

    /**
     * Schedules the next flash toggle of the given screen.
     */
    public static void scheduleNext(StopAlarmScreen stopAlarmScreen) {
        stopAlarmScreen.scheduleFlashToggle();
    }

    /**
     * Turn off flash method.
     */
    public void turnOffFlash() {
        try {
            if (getPackageManager().hasSystemFeature(
                    PackageManager.FEATURE_CAMERA_FLASH)) {
                // No null check here: if turnOnFlash failed and left flashCamera null, the
                // exception is caught and only logged.
                flashCamera.stopPreview();
                flashCamera.release();
                flashCamera = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Turns on flash method.
     */
    public void turnOnFlash() {
        try {
            if (getPackageManager().hasSystemFeature(
                    PackageManager.FEATURE_CAMERA_FLASH)) {
                // Camera.open takes exclusive access; it must be released in turnOffFlash or later
                // opens fail.
                flashCamera = Camera.open();
                Camera.Parameters p = flashCamera.getParameters();
                p.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                flashCamera.setParameters(p);
                flashCamera.startPreview();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void initHelper() {
        helper = AppHelper.getInstance(this);
        scheduleFlashToggle();
    }

    /**
     * Schedules flash toggle.
     */
    public final void scheduleFlashToggle() {
        blinkRunnable = new FlashBlinkRunnable(StopAlarmScreen.this) ;

        // FlashBlinkRunnable calls scheduleNext, so the flash toggles every 600 ms until the
        // callbacks are removed.
        handler.postDelayed(blinkRunnable, 600);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stop_alarm_screen);

        initHelper();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (handler != null) {
            handler.removeCallbacks(blinkRunnable);
            // The handler is nulled after removal, so a later removal in stopAlarm is skipped by
            // the null check.
            handler = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Blinking stops with the torch off and the camera released; onResume starts it again
        // unless stopAlarm has nulled the handler.
        if (handler != null) {
            handler.removeCallbacks(blinkRunnable);
            if (flashOn) {
                turnOffFlash();
                flashOn = false;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (handler != null) {
            handler.removeCallbacks(blinkRunnable);
            scheduleFlashToggle();
        }
    }

    /**
     * Stop button click method.
     *
     * @param v the v
     */
    public void stopAlarm(View v) {
        if (handler != null) {
            handler.removeCallbacks(blinkRunnable);
            handler = null;
        }
        turnOffFlash();
        // The flash is released before the alarm service is stopped and the main screen is opened.
        stopService(new Intent(this, RingAlarmService.class));

        // Bring the main view to the foreground
        Intent oIntent = new Intent(this, MainActivity.class);
        oIntent.putExtra("New", true);
        startActivity(oIntent);
    }
}

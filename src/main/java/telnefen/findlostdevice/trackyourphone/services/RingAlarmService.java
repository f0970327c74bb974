/*
 * Plays the bundled alarm tone on the music stream and opens StopAlarmScreen in a new task each
 * time the service is started; destroying the service stops and releases the player.
 */
package telnefen.findlostdevice.trackyourphone.services;

import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.IBinder;

import crashes.AlarmCompletionListener;

import telnefen.findlostdevice.trackyourphone.R;
import telnefen.findlostdevice.trackyourphone.screen.StopAlarmScreen;

public class RingAlarmService extends Service {

    public MediaPlayer alarmPlayer;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        // Expects onStart to have created the player; the field is cleared after release so the
        // freed player is not reused.
        alarmPlayer.stop();
        alarmPlayer.release();
        alarmPlayer = null;
    }

    @Override
    public void onStart(Intent intent, int startid) {
        // A second start replaces the tone, so the one still playing is stopped and freed first.
        if (this.alarmPlayer != null) {
            this.alarmPlayer.stop();
            this.alarmPlayer.release();
        }
        this.alarmPlayer = MediaPlayer.create(this, R.raw.alarm);
        ((AudioManager) this.getSystemService(AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_MUSIC, 20, 0);
        // Playback begins right after the music stream volume is set to index 20; flag 0 means no
        // volume UI is shown.
        this.alarmPlayer.start();

        Intent stopAlarmIntent = new Intent(this,
                StopAlarmScreen.class).addFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK);
        // FLAG_ACTIVITY_NEW_TASK is required because a service has no activity task to start into.
        startActivity(stopAlarmIntent);

        // The completion listener is attached after playback has begun and is given this service.
        this.alarmPlayer.setOnCompletionListener(new AlarmCompletionListener(this));
    }
}

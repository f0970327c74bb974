package crashes;

import android.media.MediaPlayer;

import telnefen.findlostdevice.trackyourphone.services.RingAlarmService;

/**
 * Plays the alarm tone again each time it ends, so the phone keeps ringing until StopAlarmScreen
 * stops RingAlarmService.
 */
public class AlarmCompletionListener implements MediaPlayer.OnCompletionListener {

    public final RingAlarmService service;

    public AlarmCompletionListener(RingAlarmService service) {
        this.service = service;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Skips the restart when the service's player field is null, so a tone that ends after it
        // is cleared stays silent.
        if (service.alarmPlayer != null) {
            service.alarmPlayer.start();
        }
    }
}

package crashes;

import telnefen.findlostdevice.trackyourphone.screen.StopAlarmScreen;

/**
 * One blink step of StopAlarmScreen: toggles the flash, then schedules the next step.
 */
public class FlashBlinkRunnable implements Runnable {

    public final StopAlarmScreen screen;

    public FlashBlinkRunnable(StopAlarmScreen screen) {
        this.screen = screen;
    }

    @Override
    public void run() {
        if (screen.flashOn) {
            screen.turnOffFlash();
        } else {
            screen.turnOnFlash();
        }
        // Flipped after the toggle so flashOn records the state just set; scheduleNext runs every
        // time, so blinking goes on until stopped elsewhere.
        screen.flashOn = !screen.flashOn;
        StopAlarmScreen.scheduleNext(screen);
    }
}

package crashes;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

import telnefen.findlostdevice.trackyourphone.screen.ViewMySpecialPlace;

/**
 * The daily reminder of a special place: an alarm repeating every day at the chosen time that
 * opens ViewMySpecialPlace for that place.
 */
public class PlaceTimeStore {

    /**
     * placeAlarmFor is the alarm key ViewMySpecialPlace.saveTime passes (HOME, WORK, GYM); each
     * key has its own alarm, so setting one replaces only that place's earlier alarm.
     */
    public static void setAlarm(Context context, int hourOfDay, int minute, String placeAlarmFor) {
        Intent intent = new Intent(context, ViewMySpecialPlace.class);
        intent.putExtra("PlaceName", placeNameFor(placeAlarmFor));
        // Needed because the alarm may start the activity from outside any activity task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The key's hashCode is the request code, so the same key gets the same PendingIntent and
        // FLAG_UPDATE_CURRENT replaces its extras. Keys whose hashes collide would share one
        // alarm.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, placeAlarmFor.hashCode(),
                intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // The first alarm is the next time the clock shows hourOfDay:minute.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // Example: at 09:30, a time of 08:00 has already passed, so the first alarm is tomorrow at
        // 08:00. A time equal to now also moves to tomorrow.
        if (calendar.getTimeInMillis() <= System.currentTimeMillis()) {
            calendar.add(Calendar.DAY_OF_YEAR, 1);
        }

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Repeating alarms are inexact on newer Android versions, so the reminder may come later
        // than the chosen minute.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),
                AlarmManager.INTERVAL_DAY, pendingIntent);
    }

    /**
     * The "PlaceName" ViewMySpecialPlace reads for an alarm key: Home, Office or Gym.
     */
    public static String placeNameFor(String placeAlarmFor) {
        // Any key other than WORK or GYM, including HOME, gives Home. A null key throws.
        if (placeAlarmFor.equals("WORK")) {
            return "Office";
        } else if (placeAlarmFor.equals("GYM")) {
            return "Gym";
        }
        return "Home";
    }
}

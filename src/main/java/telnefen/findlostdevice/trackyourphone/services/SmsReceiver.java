package telnefen.findlostdevice.trackyourphone.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Telephony;
import android.telephony.SmsMessage;
import android.telephony.TelephonyManager;

import crashes.CommandSettings;
import crashes.DatabaseHelper;
import crashes.LocationHelper;
import crashes.PhoneDetails;
import crashes.PhoneSettings;
import crashes.SmsUtils;

/**
 * The part that carries out the SMS features. For each incoming SMS: the ring command rings the
 * phone (RingAlarmService), the location command is answered with the stored location, the details
 * command with the phone's details, each only while switched on; a location message (the text
 * LocationService's counter sends) is stored in DatabaseHelper under its sender's number.
 */
public class SmsReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Other broadcasts reaching this receiver are ignored.
        if (!Telephony.Sms.Intents.SMS_RECEIVED_ACTION.equals(intent.getAction())) {
            return;
        }
        SmsMessage[] messages = Telephony.Sms.Intents.getMessagesFromIntent(intent);
        // The sender is read from the first part, so that part must exist.
        if (messages == null || messages.length == 0 || messages[0] == null) {
            return;
        }
        // The parts of one long message arrive together; their texts are joined.
        StringBuilder text = new StringBuilder();
        for (SmsMessage message : messages) {
            if (message != null && message.getMessageBody() != null) {
                text.append(message.getMessageBody());
            }
        }
        // The first part's address stands for the whole joined message.
        handleMessage(context, messages[0].getOriginatingAddress(), text.toString());
    }

    /**
     * Carries out what one SMS asks for.
     */
    public void handleMessage(Context context, String sender, String text) {
        // The checks are independent. One text that matches several commands triggers each of
        // them, and it is also tried as a location message.
        PhoneSettings ringPhone = LocationHelper.getRingPhone(context);
        if (ringPhone != null && ringPhone.isEnabled() && SmsUtils.matchesCommand(text, ringPhone.getCommand())) {
            context.startService(new Intent(context, RingAlarmService.class));
        }

        CommandSettings phoneLocation = LocationHelper.getPhoneLocation(context);
        if (phoneLocation != null && phoneLocation.isEnabled() && SmsUtils.matchesCommand(text, phoneLocation.getCommand())) {
            SmsUtils.sendLocationSms(context, sender, LocationHelper.getLatitude(context), LocationHelper.getLongitude(context));
        }

        PhoneDetails lockPhone = LocationHelper.getLockPhone(context);
        if (lockPhone.isEnabled() && SmsUtils.matchesCommand(text, lockPhone.getCommand())) {
            SmsUtils.sendSms(sender, phoneDetails(context), SmsUtils.getSmsManager(context));
        }

        // A text that is not a location message yields null and stores nothing.
        double[] location = SmsUtils.parseLocation(text);
        // Without a sender number there is no key to store the location under.
        if (location != null && sender != null) {
            DatabaseHelper databaseHelper = new DatabaseHelper(context);
            // The stored time is when this phone received the text, not when it was sent.
            databaseHelper.addLocation(sender, location[0], location[1], System.currentTimeMillis());
            databaseHelper.close();
        }
    }

    /**
     * The answer to the details command, e.g. "Phone details: Google Pixel 7 (Android 14), SIM
     * number: 8991..., operator: Vodafone".
     */
    public static String phoneDetails(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Without a TelephonyManager the operator reads as empty, and the answer says "unknown".
        String operator = manager == null ? "" : manager.getSimOperatorName();
        String simNumber = SmsUtils.getSimNumber(context);
        return "Phone details: " + Build.MANUFACTURER + " " + Build.MODEL
                + " (Android " + Build.VERSION.RELEASE + "), SIM number: "
                + (simNumber.isEmpty() ? "unknown" : simNumber)
                + ", operator: " + (operator == null || operator.isEmpty() ? "unknown" : operator);
    }
}

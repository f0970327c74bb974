package crashes;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

/**
 * Share, invite and rate intents for one screen.
 */
public class AppHelper {

    public static AppHelper instance;

    public final Activity activity;

    public AppHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * The helper of the given screen; a new one when the last one served another screen.
     */
    public static synchronized AppHelper getInstance(Activity activity) {
        // Compared by identity: a helper made for another screen is replaced as soon as a
        // different screen asks.
        if (instance == null || instance.activity != activity) {
            instance = new AppHelper(activity);
        }
        return instance;
    }

    /**
     * The share text followed by the store link.
     */
    public static String shareBody() {
        // SHARE_TEXT ends with a newline, so the link lands on its own line.
        return AppLinks.SHARE_TEXT + AppLinks.RATE_LINK;
    }

    /**
     * Starts intent, or tells the user that no app can handle it.
     */
    public static void start(Activity activity, Intent intent) {
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "No app found to complete this action", Toast.LENGTH_SHORT).show();
        }
    }

    public static Intent sendIntent(String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        return intent;
    }

    /**
     * Lets the user pick an app to share the app's text and link with.
     */
    public static void shareApp(Activity activity) {
        start(activity, Intent.createChooser(sendIntent(shareBody()), "Share via"));
    }

    /**
     * Opens the app's store page.
     */
    public static void rateApp(Activity activity) {
        start(activity, new Intent(Intent.ACTION_VIEW, Uri.parse(AppLinks.RATE_LINK)));
    }

    /**
     * Records that the user went to rate the app (so the rate prompt is not shown again) and opens
     * the store page.
     */
    public static void markAppRated(Activity activity) {
        // Saved before the store opens, so the prompt stays off even if no app can open the store
        // page.
        new PreferenceStore(activity.getApplicationContext()).putString("NOT_RATE_APP", "TRUE");
        rateApp(activity);
    }

    /**
     * Shares any text through an app the user picks.
     */
    public void shareText(String text) {
        start(activity, Intent.createChooser(sendIntent(text), "Share via"));
    }

    public void inviteFriends() {
        start(activity, Intent.createChooser(sendIntent(shareBody()), "Invite friends"));
    }

    public void shareByEmail() {
        // A mailto: URI with no address limits the choice to mail apps and leaves the recipient to
        // the user.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_SUBJECT, "Find Lost Device - Track Your Phone");
        intent.putExtra(Intent.EXTRA_TEXT, shareBody());
        start(activity, intent);
    }

    public void shareBySms() {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
        // sms_body is the extra SMS apps read for the prefilled message text.
        intent.putExtra("sms_body", shareBody());
        start(activity, intent);
    }

    public void shareByMessenger() {
        Intent intent = sendIntent(shareBody());
        // Bound to one package; when that app is not installed, start shows the toast instead of
        // crashing.
        intent.setPackage("com.facebook.orca");
        start(activity, intent);
    }

    public void shareByWhatsApp() {
        Intent intent = sendIntent(shareBody());
        // Same as Messenger: without WhatsApp installed the user only sees the toast.
        intent.setPackage("com.whatsapp");
        start(activity, intent);
    }
}

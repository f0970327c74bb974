package telnefen.findlostdevice.trackyourphone;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import directions.DirectionsServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import telnefen.findlostdevice.trackyourphone.screen.SplashScreen;
import telnefen.findlostdevice.trackyourphone.services.LocationService;

/**
 * Starts the app in its host, Robolectric, as a phone would: permissions granted, GPS on with a
 * fix, SplashScreen launched and its 3 s let pass. Prints the screen that shows and its texts and
 * saves target/screen.png. -Dapp.activity and -Dapp.extras open another screen the same way.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRunner {

    /**
     * Class names of services already created, so each is created once across all startServices
     * calls.
     */
    private final Set<String> started = new HashSet<>();

    @Test
    public void run() throws Exception {
        // The server's address goes into directions.url for code that reads that property.
        DirectionsServer directions = DirectionsServer.start(0);
        System.setProperty("directions.url", directions.url());
        Application app = RuntimeEnvironment.getApplication();
        // All permissions are granted up front, so no screen stops at a permission request.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.RECEIVE_SMS, Manifest.permission.SEND_SMS);
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        // The fix defaults to these coordinates and can be moved with -Dapp.lat and -Dapp.lng.
        fix.setLatitude(Double.parseDouble(System.getProperty("app.lat", "48.8584")));
        fix.setLongitude(Double.parseDouble(System.getProperty("app.lng", "2.2945")));
        fix.setTime(System.currentTimeMillis());
        shadowOf(locationManager).simulateLocation(fix);

        String name = System.getProperty("app.activity", "");
        Activity shown;
        if (name.isEmpty()) {
            SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
            // Services the splash asked for are created before the clock moves, so they run while
            // it waits.
            startServices(app);
            // Letting 3 s pass fires the splash's delayed start. The activity it started is the
            // one shown next; if it started none, next is null and this fails.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            Intent next = shadowOf(splash).getNextStartedActivity();
            shown = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class), next).setup().get();
        } else {
            // The location service runs from the app's first screen on, so the fix is stored.
            app.startService(new Intent(app, LocationService.class));
            startServices(app);
            shadowOf(Looper.getMainLooper()).idle();
            Intent intent = new Intent(app, Class.forName(name));
            // Extras are "key=value" pairs split on commas, so a value cannot hold a comma. Pairs
            // without '=' are skipped. Only the first '=' splits, so a value may contain '='.
            // "true" and "false" become booleans, anything else a string.
            for (String pair : System.getProperty("app.extras", "").split(",")) {
                if (pair.contains("=")) {
                    String key = pair.substring(0, pair.indexOf('='));
                    String value = pair.substring(pair.indexOf('=') + 1);
                    if (value.equals("true") || value.equals("false")) {
                        intent.putExtra(key, Boolean.parseBoolean(value));
                    } else {
                        intent.putExtra(key, value);
                    }
                }
            }
            shown = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup().get();
        }
        // Services started by the shown screen's setup are created, then 1 s lets its posted work
        // run.
        startServices(app);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        System.out.println("Showing: " + shown.getClass().getName());
        printTexts(shown.getWindow().getDecorView());
        View root = shown.getWindow().getDecorView();
        // The fixed 1080x1920 size keeps the saved image independent of the host's window size.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The target directory must already exist, or opening the file throws.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved target/screen.png");
        directions.stop();
    }

    /** Creates each service that the app asked to start, once, as the system would. */
    private void startServices(Application app) throws ClassNotFoundException {
        Intent intent;
        // Loops until the queue is empty, so services started while another is being created are
        // picked up too.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            // A repeated start of the same service is skipped, and onStartCommand is not called
            // again for it.
            if (started.add(intent.getComponent().getClassName())) {
                Robolectric.buildService(Class.forName(intent.getComponent().getClassName())
                        .asSubclass(Service.class), intent).create().startCommand(0, 1);
            }
        }
    }

    private static void printTexts(View view) {
        // Hidden views and everything inside them are skipped.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}

package crashes;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * One HTTP GET of a directions URL. Callers run it off the main thread (in an AsyncTask's
 * doInBackground).
 */
public class DirectionsClient {

    /**
     * Returns the answer's body whatever its status (an error page too, so the screen can show
     * why it isn't a route), or null when no answer came.
     */
    public String fetch(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // 15 seconds each for connecting and reading, so a stalled server ends in null instead
            // of blocking the task.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            // A status of 400 or above has its body in getErrorStream; getInputStream would throw
            // instead.
            InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
            if (in == null) {
                // getErrorStream can be null when no body was sent; the empty string keeps that
                // apart from null, which means no answer.
                return "";
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                body.write(buffer, 0, n);
            }
            in.close();
            return body.toString("UTF-8");
        } catch (IOException e) {
            Log.e("DirectionsClient", "no answer from " + url, e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}

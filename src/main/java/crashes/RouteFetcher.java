package crashes;

/**
 * TrackingScreen's download of the directions answer: the same single GET as DirectionsClient.
 */
public class RouteFetcher {

    /** The body of the answer, or null when none came. */
    public String downloadUrl(String url) {
        // A new client per call; nothing is kept between downloads.
        return new DirectionsClient().fetch(url);
    }
}

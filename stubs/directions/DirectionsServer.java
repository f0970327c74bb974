// Stand-in for Google's Directions web service (https://maps.googleapis.com/maps/api/directions/json,
// a remote server). A small HTTP server on 127.0.0.1 that answers GET .../directions/json?origin=lat,lng
// &destination=lat,lng with the JSON fields TrackingScreen and TrackingScreenNearby read, computed
// from those two points: a driving route that first heads north or south to the destination's
// latitude and then turns right or left to it (routes[0].overview_polyline.points as an encoded
// polyline, legs[0].distance/duration and one step per straight stretch). Other paths answer 404.
// The tests and AppRunner start it and point the app at its url() with the system property
// "directions.url".
package directions;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class DirectionsServer {
    /** The path of Google's JSON directions answer. */
    public static final String PATH = "/maps/api/directions/json";
    /** Driving speed the durations are computed with, in metres per second (40 km/h). */
    public static final double SPEED = 40 / 3.6;

    private final HttpServer server;

    private DirectionsServer(HttpServer server) {
        this.server = server;
    }

    /** Starts a server on 127.0.0.1 at the given port (0: any free port). */
    public static DirectionsServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(PATH, DirectionsServer::answer);
        server.start();
        return new DirectionsServer(server);
    }

    /** The URL to put in the "directions.url" setting. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + PATH;
    }

    public void stop() {
        server.stop(0);
    }

    private static void answer(HttpExchange exchange) throws IOException {
        // No key parameter is checked here; Google answers REQUEST_DENIED without a valid key. The
        // mode, language and units parameters are also ignored, so every answer is a metric
        // driving route in English, which Google varies by them.
        byte[] body = directions(query(exchange.getRequestURI().getRawQuery())).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> params = new HashMap<>();
        if (raw == null) return params;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return params;
    }

    /** The directions answer for the request's parameters; INVALID_REQUEST without two points. */
    public static String directions(Map<String, String> params) {
        double[] origin = point(params.get("origin"));
        double[] destination = point(params.get("destination"));
        // Only "lat,lng" is read here; Google also takes addresses and place IDs as origin and
        // destination.
        if (origin == null || destination == null) {
            return "{\"routes\":[],\"status\":\"INVALID_REQUEST\",\"error_message\":\"origin and destination must be lat,lng\"}";
        }
        return route(origin[0], origin[1], destination[0], destination[1]);
    }

    private static double[] point(String value) {
        if (value == null) return null;
        String[] parts = value.split(",");
        try {
            double lat = Double.parseDouble(parts[0].trim()), lng = Double.parseDouble(parts[1].trim());
            return Math.abs(lat) <= 90 && Math.abs(lng) <= 180 ? new double[] {lat, lng} : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * The route from origin to destination: a stretch heading north or south along the origin's
     * longitude, then a right or left turn along the destination's latitude (stretches of no
     * length are left out).
     */
    public static String route(double oLat, double oLng, double dLat, double dLng) {
        List<double[]> points = new ArrayList<>();
        points.add(new double[] {oLat, oLng});
        if (dLat != oLat) points.add(new double[] {dLat, oLng});
        if (dLng != oLng) points.add(new double[] {dLat, dLng});
        StringBuilder steps = new StringBuilder();
        double total = 0;
        String heading = null;
        for (int i = 1; i < points.size(); i++) {
            double[] a = points.get(i - 1), b = points.get(i);
            double metres = distance(a[0], a[1], b[0], b[1]);
            total += metres;
            String dir = b[0] > a[0] ? "north" : b[0] < a[0] ? "south" : b[1] > a[1] ? "east" : "west";
            String instruction, maneuver = "";
            if (heading == null) {
                instruction = "Head <b>" + dir + "</b>";
            } else {
                boolean right = (heading.equals("north") && dir.equals("east")) || (heading.equals("south") && dir.equals("west"));
                String side = right ? "right" : "left";
                instruction = "Turn <b>" + side + "</b><div style=\\\"font-size:0.9em\\\">Destination will be on the " + side + "</div>";
                maneuver = ",\"maneuver\":\"turn-" + side + "\"";
            }
            heading = dir;
            if (steps.length() > 0) steps.append(',');
            steps.append("{\"distance\":").append(measure(distanceText(metres), Math.round(metres)))
                    .append(",\"duration\":").append(measure(durationText(metres / SPEED), Math.round(metres / SPEED)))
                    .append(",\"start_location\":").append(latLng(a))
                    .append(",\"end_location\":").append(latLng(b))
                    .append(",\"html_instructions\":\"").append(instruction).append('"')
                    .append(",\"polyline\":{\"points\":\"").append(escape(encode(List.of(a, b)))).append("\"}")
                    .append(",\"travel_mode\":\"DRIVING\"").append(maneuver).append('}');
        }
        double[] start = points.get(0), end = {dLat, dLng};
        return "{\"geocoded_waypoints\":[],\"routes\":[{\"summary\":\"Stand-in route\",\"legs\":[{"
                + "\"distance\":" + measure(distanceText(total), Math.round(total))
                + ",\"duration\":" + measure(durationText(total / SPEED), Math.round(total / SPEED))
                + ",\"start_address\":\"" + coords(start) + "\",\"end_address\":\"" + coords(end) + "\""
                + ",\"start_location\":" + latLng(start) + ",\"end_location\":" + latLng(end)
                + ",\"steps\":[" + steps + "]}]"
                + ",\"overview_polyline\":{\"points\":\"" + escape(encode(points)) + "\"}"
                + ",\"warnings\":[],\"waypoint_order\":[]}],\"status\":\"OK\"}";
    }

    private static String measure(String text, long value) {
        return "{\"text\":\"" + text + "\",\"value\":" + value + "}";
    }

    private static String latLng(double[] p) {
        return String.format(Locale.ROOT, "{\"lat\":%.7f,\"lng\":%.7f}", p[0], p[1]);
    }

    private static String coords(double[] p) {
        return String.format(Locale.ROOT, "%.5f,%.5f", p[0], p[1]);
    }

    /** Google's way of writing a distance: "850 m", "2.4 km", "123 km". */
    public static String distanceText(double metres) {
        if (metres < 1000) return Math.round(metres) + " m";
        return metres < 100000 ? String.format(Locale.ROOT, "%.1f km", metres / 1000) : Math.round(metres / 1000) + " km";
    }

    /** Google's way of writing a duration: "1 min", "6 mins", "1 hour 5 mins". */
    public static String durationText(double seconds) {
        long minutes = Math.max(1, Math.round(seconds / 60));
        long hours = minutes / 60, rest = minutes % 60;
        String mins = rest + (rest == 1 ? " min" : " mins");
        if (hours == 0) return mins;
        return hours + (hours == 1 ? " hour" : " hours") + (rest == 0 ? "" : " " + mins);
    }

    /** Great-circle distance in metres. */
    public static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371009 * Math.asin(Math.sqrt(h));
    }

    /** Google's encoded polyline (1e5 precision, zigzag signs, 5-bit chunks offset by 63). */
    public static String encode(List<double[]> points) {
        StringBuilder out = new StringBuilder();
        long lastLat = 0, lastLng = 0;
        for (double[] p : points) {
            long lat = Math.round(p[0] * 1e5), lng = Math.round(p[1] * 1e5);
            encodeValue(lat - lastLat, out);
            encodeValue(lng - lastLng, out);
            lastLat = lat;
            lastLng = lng;
        }
        return out.toString();
    }

    private static void encodeValue(long value, StringBuilder out) {
        long v = value < 0 ? ~(value << 1) : value << 1;
        while (v >= 0x20) {
            out.append((char) ((0x20 | (v & 0x1f)) + 63));
            v >>= 5;
        }
        out.append((char) (v + 63));
    }

    /** Escapes the characters of an encoded polyline that JSON strings can't hold as they are. */
    private static String escape(String s) {
        return s.replace("\\", "\\\\");
    }
}

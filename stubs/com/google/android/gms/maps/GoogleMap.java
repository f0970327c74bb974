// Stand-in for Google Maps' GoogleMap (Google Play services: the map renderer is not on Maven Central).
// Keeps markers, polylines, camera, map type and listeners, and draws the markers and lines on a
// plain view (Web Mercator around the camera target, no tiles). A long press on that
// view reports the pressed point to the long-click listener; a tap on a marker image goes to the
// marker-click listener. animateCamera moves the camera at once and posts the callback's onFinish;
// a newer move first cancels a pending one (onCancel).
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public final class GoogleMap {
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;

    public interface OnMapLongClickListener { void onMapLongClick(LatLng point); }
    public interface OnMarkerClickListener { boolean onMarkerClick(Marker marker); }
    public interface CancelableCallback { void onFinish(); void onCancel(); }

    private final List<Marker> markers = new ArrayList<>();
    private final Map<Marker, BitmapDescriptor> icons = new WeakHashMap<>();
    private final List<Polyline> polylines = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable redraw = this::redraw;
    private CameraPosition camera = CameraPosition.fromLatLngZoom(new LatLng(0, 0), 2);
    private int mapType = MAP_TYPE_NORMAL;
    private OnMapLongClickListener longClickListener;
    private OnMarkerClickListener markerClickListener;
    private CancelableCallback pendingCallback;
    private Runnable pendingFinish;
    private View view;

    GoogleMap() {}

    private void redraw() {
        if (view != null) view.postInvalidate();
    }

    View createView(Context context) {
        view = new Surface(context);
        return view;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, redraw);
        markers.add(marker);
        icons.put(marker, options.getIcon());
        redraw.run();
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options);
        polylines.add(polyline);
        redraw.run();
        return polyline;
    }

    /** Removes every marker and polyline. */
    public void clear() {
        markers.clear();
        icons.clear();
        polylines.clear();
        redraw.run();
    }

    /** Stand-in reader: the markers now on the map, oldest first. */
    public List<Marker> getMarkers() { return Collections.unmodifiableList(new ArrayList<>(markers)); }

    /** Stand-in reader: the polylines now on the map, oldest first. */
    public List<Polyline> getPolylines() { return Collections.unmodifiableList(new ArrayList<>(polylines)); }

    public CameraPosition getCameraPosition() { return camera; }

    public void animateCamera(CameraUpdate update, int durationMs, CancelableCallback callback) {
        cancelPending();
        camera = update.move.apply(camera);
        redraw.run();
        if (callback == null) return;
        pendingCallback = callback;
        pendingFinish = () -> {
            pendingCallback = null;
            pendingFinish = null;
            callback.onFinish();
        };
        handler.post(pendingFinish);
    }

    private void cancelPending() {
        if (pendingFinish == null) return;
        CancelableCallback cancelled = pendingCallback;
        handler.removeCallbacks(pendingFinish);
        pendingFinish = null;
        pendingCallback = null;
        cancelled.onCancel();
    }

    public void setMapType(int type) { mapType = type; redraw.run(); }
    public int getMapType() { return mapType; }
    public UiSettings getUiSettings() { return uiSettings; }
    /**
     * Does nothing here; Google Maps draws the my-location layer and throws SecurityException
     * without location permission.
     */
    public void setMyLocationEnabled(boolean enabled) {}
    /**
     * Ignored, since the plain view draws no buildings.
     */
    public void setBuildingsEnabled(boolean enabled) {}
    public void setOnMapLongClickListener(OnMapLongClickListener listener) { longClickListener = listener; }
    public void setOnMarkerClickListener(OnMarkerClickListener listener) { markerClickListener = listener; }

    /** World pixel coordinates of a point (Web Mercator) for a world of the given size. */
    private static double[] world(LatLng p, double size) {
        double sin = Math.max(-0.9999, Math.min(0.9999, Math.sin(Math.toRadians(p.latitude))));
        return new double[] {(p.longitude + 180) / 360 * size,
                (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * size};
    }

    /** The map's drawing: a background by map type, then the polylines, then the markers. */
    private final class Surface extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final float density;
        private float touchX = -1, touchY = -1;

        Surface(Context context) {
            super(context);
            density = context.getResources().getDisplayMetrics().density;
            // Drags and pinches are not handled, so only animateCamera moves the camera, unlike
            // the gestures of Google Maps.
            setOnTouchListener((v, e) -> {
                if (e.getActionMasked() == MotionEvent.ACTION_DOWN) { touchX = e.getX(); touchY = e.getY(); }
                return false;
            });
            setOnClickListener(v -> {
                Marker hit = markerAt(x(), y());
                // The listener's return value is ignored; on Google Maps, false also centres the
                // marker and opens its info window.
                if (hit != null && markerClickListener != null) markerClickListener.onMarkerClick(hit);
            });
            setOnLongClickListener(v -> {
                if (longClickListener == null) return false;
                longClickListener.onMapLongClick(toLatLng(x(), y()));
                return true;
            });
        }

        private float x() { return touchX < 0 ? getWidth() / 2f : touchX; }
        private float y() { return touchY < 0 ? getHeight() / 2f : touchY; }
        private double size() { return 256 * density * Math.pow(2, camera.zoom); }

        private float[] toScreen(LatLng p) {
            double size = size();
            double[] w = world(p, size), c = world(camera.target, size);
            return new float[] {(float) (w[0] - c[0] + getWidth() / 2.0), (float) (w[1] - c[1] + getHeight() / 2.0)};
        }

        private LatLng toLatLng(float x, float y) {
            double size = size();
            double[] c = world(camera.target, size);
            double wx = c[0] + x - getWidth() / 2.0, wy = c[1] + y - getHeight() / 2.0;
            return new LatLng(Math.toDegrees(Math.atan(Math.sinh(Math.PI - 2 * Math.PI * wy / size))), wx / size * 360 - 180);
        }

        private Marker markerAt(float x, float y) {
            for (int i = markers.size() - 1; i >= 0; i--) {
                Marker m = markers.get(i);
                float[] s = toScreen(m.getPosition());
                Bitmap b = bitmapOf(m);
                float w = b == null ? 16 * density : b.getWidth(), h = b == null ? 16 * density : b.getHeight();
                if (x >= s[0] - w / 2 && x <= s[0] + w / 2 && y >= s[1] - h && y <= s[1]) return m;
            }
            return null;
        }

        private Bitmap bitmapOf(Marker m) {
            BitmapDescriptor icon = icons.get(m);
            return icon == null ? null : icon.getBitmap();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawColor(mapType == MAP_TYPE_SATELLITE ? 0xff3b4a3a : 0xffeae6df);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeJoin(Paint.Join.ROUND);
            for (Polyline line : polylines) {
                Path path = new Path();
                for (LatLng p : line.getPoints()) {
                    float[] s = toScreen(p);
                    if (path.isEmpty()) path.moveTo(s[0], s[1]); else path.lineTo(s[0], s[1]);
                }
                paint.setColor(line.getColor());
                paint.setStrokeWidth(line.getWidth());
                canvas.drawPath(path, paint);
            }
            paint.setStyle(Paint.Style.FILL);
            for (Marker m : markers) {
                float[] s = toScreen(m.getPosition());
                Bitmap b = bitmapOf(m);
                if (b != null) {
                    canvas.drawBitmap(b, s[0] - b.getWidth() / 2f, s[1] - b.getHeight(), paint);
                } else {
                    paint.setColor(0xffe53935);
                    canvas.drawCircle(s[0], s[1] - 8 * density, 8 * density, paint);
                }
            }
        }
    }
}

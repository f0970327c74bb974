// Stand-in for Google Maps' Marker (Google Play services, not served on Maven Central).
// A marker on the stand-in GoogleMap; moving it asks the map to redraw.
package com.google.android.gms.maps.model;

public final class Marker {
    private final Runnable onChange;
    private final String title;
    private LatLng position;
    private Object tag;

    /** Made by the stand-in GoogleMap.addMarker; onChange redraws the map. */
    public Marker(MarkerOptions options, Runnable onChange) {
        if (options.getPosition() == null) throw new IllegalArgumentException("no position set for marker");
        this.position = options.getPosition();
        this.title = options.getTitle();
        this.onChange = onChange;
    }

    public LatLng getPosition() { return position; }

    public void setPosition(LatLng position) {
        if (position == null) throw new IllegalArgumentException("latlng cannot be null");
        this.position = position;
        onChange.run();
    }

    public String getTitle() { return title; }
    public void setTag(Object tag) { this.tag = tag; }
    public Object getTag() { return tag; }
}

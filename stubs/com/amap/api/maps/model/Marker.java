// Stand-in for AMap (map SDK) for this project: a marker kept by the map. Position and rotation may be
// set from a worker thread.
package com.amap.api.maps.model;

import java.util.List;

public final class Marker {
    private final List<Marker> owner;
    private final String snippet;
    private final boolean flat;
    private volatile LatLng position;
    private volatile BitmapDescriptor icon;
    private volatile float rotateAngle;

    /** Made by the map, which passes the list of its markers that remove() takes this one out of. */
    public Marker(MarkerOptions options, List<Marker> owner) {
        this.owner = owner;
        snippet = options.snippet;
        flat = options.flat;
        position = options.position;
        icon = options.icon;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public String getSnippet() {
        return snippet;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }

    public void setRotateAngle(float rotateAngle) {
        this.rotateAngle = rotateAngle;
    }

    /** This stand-in draws no info windows, so there is none to hide. */
    public void hideInfoWindow() {
    }

    public void remove() {
        synchronized (owner) {
            owner.remove(this);
        }
    }
}

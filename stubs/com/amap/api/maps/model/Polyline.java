// Stand-in for AMap (map SDK) for this project: a line kept by the map, with its own copy of the points.
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {
    private final List<LatLng> points;

    public Polyline(PolylineOptions options) {
        points = new ArrayList<LatLng>(options.points);
    }

    /** The line's own list: changes made to it change the line. */
    public List<LatLng> getPoints() {
        return points;
    }
}

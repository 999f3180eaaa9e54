// Stand-in for AMap (map SDK) for this project: makes the camera changes the map applies.
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

public final class CameraUpdateFactory {
    static final float MIN_ZOOM = 3;
    static final float MAX_ZOOM = 19;
    /** Width and height in pixels of one map tile; at zoom z the world is TILE_SIZE * 2^z wide. */
    private static final double TILE_SIZE = 256;

    private CameraUpdateFactory() {
    }

    public static CameraUpdate zoomTo(float zoom) {
        return new CameraUpdate(null, clamp(zoom));
    }

    public static CameraUpdate changeLatLng(LatLng target) {
        return new CameraUpdate(target, Float.NaN);
    }

    /**
     * Centres the box and takes the largest zoom at which it fits a width x height pixel view
     * with padding pixels to spare on each side (Web Mercator).
     */
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int width, int height, int padding) {
        LatLng sw = bounds.southwest;
        LatLng ne = bounds.northeast;
        double ySouth = mercatorY(sw.latitude);
        double yNorth = mercatorY(ne.latitude);
        LatLng centre = new LatLng(
                Math.toDegrees(Math.atan(Math.sinh((ySouth + yNorth) / 2))),
                (sw.longitude + ne.longitude) / 2);
        double fitX = (width - 2 * padding) * 360 / (TILE_SIZE * (ne.longitude - sw.longitude));
        double fitY = (height - 2 * padding) * 2 * Math.PI / (TILE_SIZE * (yNorth - ySouth));
        double zoom = Math.log(Math.min(fitX, fitY)) / Math.log(2);
        return new CameraUpdate(centre, clamp((float) zoom));
    }

    private static double mercatorY(double latitude) {
        double rad = Math.toRadians(latitude);
        return Math.log(Math.tan(Math.PI / 4 + rad / 2));
    }

    private static float clamp(float zoom) {
        if (Float.isNaN(zoom) || zoom > MAX_ZOOM) {
            return MAX_ZOOM;
        }
        return Math.max(MIN_ZOOM, zoom);
    }
}

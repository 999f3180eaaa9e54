// Stand-in for AMap (map SDK) for this project: a change of the camera made by CameraUpdateFactory.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

public final class CameraUpdate {
    /** The new centre, or null to keep it. */
    private final LatLng target;
    /** The new zoom level, or NaN to keep it. */
    private final float zoom;

    CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    CameraPosition applyTo(CameraPosition position) {
        return new CameraPosition(target != null ? target : position.target,
                Float.isNaN(zoom) ? position.zoom : zoom);
    }
}

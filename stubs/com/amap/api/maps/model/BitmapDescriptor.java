// Stand-in for AMap (map SDK) for this project: a marker or location icon, from a bitmap or a drawable id.
package com.amap.api.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {
    private final Bitmap bitmap;
    private final int resourceId;

    BitmapDescriptor(Bitmap bitmap, int resourceId) {
        this.bitmap = bitmap;
        this.resourceId = resourceId;
    }

    /** The bitmap given to fromBitmap, or null for an icon made from a resource. */
    public Bitmap getBitmap() {
        return bitmap;
    }
}

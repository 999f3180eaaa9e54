// Stand-in for AMap (map SDK) for this project: the app's own location provider for the map's
// own-location layer.
package com.amap.api.maps;

import android.location.Location;

public interface LocationSource {
    /** Called when the own-location layer is switched on; fixes are to be passed to listener. */
    void activate(OnLocationChangedListener listener);

    void deactivate();

    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }
}

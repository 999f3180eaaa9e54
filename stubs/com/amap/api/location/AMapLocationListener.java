// Stand-in for AMap (location SDK) for this project: receives each fix, on the main thread.
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}

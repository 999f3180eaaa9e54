// Stand-in for AMap (search SDK) for this project: the result codes the geocoder callbacks carry.
package com.amap.api.services.core;

public class AMapException extends Exception {
    public static final int CODE_AMAP_SUCCESS = 1000;
    /** The device's Geocoder failed or had no address for the point. */
    public static final int CODE_AMAP_NO_ADDRESS = 1901;

    public AMapException(String message) {
        super(message);
    }
}

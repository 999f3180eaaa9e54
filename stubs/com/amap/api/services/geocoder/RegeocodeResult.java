// Stand-in for AMap (search SDK) for this project: a reverse-geocode request and its answer.
package com.amap.api.services.geocoder;

public class RegeocodeResult {
    private final RegeocodeQuery query;
    private final RegeocodeAddress address;

    RegeocodeResult(RegeocodeQuery query, RegeocodeAddress address) {
        this.query = query;
        this.address = address;
    }

    /** null when the result code is not AMapException.CODE_AMAP_SUCCESS. */
    public RegeocodeAddress getRegeocodeAddress() {
        return address;
    }
}

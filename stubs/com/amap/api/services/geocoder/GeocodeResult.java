// Stand-in for AMap (search SDK) for this project: the answer to a forward geocode, which this project
// never asks for; only the listener's signature names it.
package com.amap.api.services.geocoder;

public class GeocodeResult {
    private GeocodeResult() {
    }
}

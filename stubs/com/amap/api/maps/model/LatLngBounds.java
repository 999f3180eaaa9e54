// Stand-in for AMap (map SDK) for this project: the smallest box holding the points given.
package com.amap.api.maps.model;

public final class LatLngBounds {
    public final LatLng southwest;
    public final LatLng northeast;

    public LatLngBounds(LatLng a, LatLng b) {
        southwest = new LatLng(Math.min(a.latitude, b.latitude), Math.min(a.longitude, b.longitude));
        northeast = new LatLng(Math.max(a.latitude, b.latitude), Math.max(a.longitude, b.longitude));
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private LatLng southwest;
        private LatLng northeast;

        public Builder include(LatLng point) {
            southwest = southwest == null ? point : new LatLngBounds(southwest, point).southwest;
            northeast = northeast == null ? point : new LatLngBounds(northeast, point).northeast;
            return this;
        }

        public LatLngBounds build() {
            return new LatLngBounds(southwest, northeast);
        }
    }
}

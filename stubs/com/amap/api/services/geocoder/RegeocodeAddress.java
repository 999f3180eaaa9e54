// Stand-in for AMap (search SDK) for this project: the address found for a point.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.PoiItem;

import java.util.List;

public class RegeocodeAddress {
    private final String formatAddress;
    private final String province;
    private final String city;
    private final List<PoiItem> pois;

    RegeocodeAddress(String formatAddress, String province, String city, List<PoiItem> pois) {
        this.formatAddress = formatAddress;
        this.province = province;
        this.city = city;
        this.pois = pois;
    }

    public String getFormatAddress() {
        return formatAddress;
    }

    /** "" when unknown, never null. */
    public String getProvince() {
        return province;
    }

    /** "" when unknown, never null. */
    public String getCity() {
        return city;
    }

    /** Never null; empty when there is no named place. */
    public List<PoiItem> getPois() {
        return pois;
    }
}

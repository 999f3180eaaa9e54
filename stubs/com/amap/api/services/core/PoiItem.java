// Stand-in for AMap (search SDK) for this project: a named place near a reverse-geocoded point.
package com.amap.api.services.core;

public class PoiItem {
    private final LatLonPoint point;
    private final String title;
    private final String typeDes;

    public PoiItem(LatLonPoint point, String title, String typeDes) {
        this.point = point;
        this.title = title;
        this.typeDes = typeDes;
    }

    public String getTitle() {
        return title;
    }

    /** The kind of place, e.g. "商务住宅;楼宇;商务写字楼"; "" when unknown. */
    public String getTypeDes() {
        return typeDes;
    }
}

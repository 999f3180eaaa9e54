// Stand-in for AMap (map SDK) for this project: map options; the code only makes one and reads the logo
// position constant.
package com.amap.api.maps;

public class AMapOptions {
    public static final int LOGO_POSITION_BOTTOM_LEFT = 0;
    public static final int LOGO_POSITION_BOTTOM_RIGHT = 2;
}

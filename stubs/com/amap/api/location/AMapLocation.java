// Stand-in for AMap (location SDK) for this project: a fix from AMapLocationClient. Error code 0 is a
// position from the device; any other code comes with error info and no position.
package com.amap.api.location;

import android.location.Location;
import android.location.LocationManager;

public class AMapLocation extends Location {
    public static final int LOCATION_SUCCESS = 0;
    /** No provider of the device has a position. */
    public static final int ERROR_CODE_NO_POSITION = 4;
    /** The app may not read the device's position. */
    public static final int ERROR_CODE_NO_PERMISSION = 12;

    public static final int LOCATION_TYPE_GPS = 1;
    public static final int LOCATION_TYPE_NETWORK = 2;

    private int errorCode = LOCATION_SUCCESS;
    private String errorInfo = "success";
    private String address;
    private String city = "";
    private String street = "";
    private String poiName = "";

    /** A fix at the position of the given device location. */
    public AMapLocation(Location location) {
        super(location);
    }

    /** A failed fix. */
    AMapLocation(int errorCode, String errorInfo) {
        super("");
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    /** LOCATION_TYPE_GPS for a satellite fix, else LOCATION_TYPE_NETWORK. */
    public int getLocationType() {
        return LocationManager.GPS_PROVIDER.equals(getProvider()) ? LOCATION_TYPE_GPS : LOCATION_TYPE_NETWORK;
    }

    /** The full address, or null when no address was looked up or the Geocoder had none. */
    public String getAddress() {
        return address;
    }

    public String getCity() {
        return city;
    }

    public String getStreet() {
        return street;
    }

    public String getPoiName() {
        return poiName;
    }

    void setAddress(String address, String city, String street, String poiName) {
        this.address = address;
        this.city = city;
        this.street = street;
        this.poiName = poiName;
    }
}

// Stand-in for the AMap location SDK: a location result (a platform Location plus an error code).
// Address fields are empty: the stand-in does no reverse geocoding.
package com.amap.api.location;

import android.location.Location;

/**
 * Wraps a platform Location for coordinates and time; errors can be set only from within this
 * package, getLocationDetail is empty on success, and getSatellites reads the "satellites" extra,
 * else 0.
 */
public class AMapLocation extends Location {
    public static final int LOCATION_SUCCESS = 0;
    public static final int ERROR_CODE_FAILURE_LOCATION = 6;
    public static final int ERROR_CODE_FAILURE_LOCATION_PERMISSION = 12;
    public static final int LOCATION_TYPE_LAST_LOCATION_CACHE = 9;

    private int errorCode = LOCATION_SUCCESS;
    private String errorInfo = "success";
    private int locationType;

    public AMapLocation(String provider) {
        super(provider);
    }

    /** A fix taken from a platform location. */
    AMapLocation(Location location, int locationType) {
        super(location);
        this.locationType = locationType;
    }

    void setError(int code, String info) {
        errorCode = code;
        errorInfo = info;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public String getLocationDetail() {
        return errorCode == LOCATION_SUCCESS ? "" : "#" + errorCode + " " + errorInfo;
    }

    public int getLocationType() {
        return locationType;
    }

    public int getSatellites() {
        return getExtras() == null ? 0 : getExtras().getInt("satellites");
    }

    public String getCountry() {
        return "";
    }

    public String getProvince() {
        return "";
    }

    public String getCity() {
        return "";
    }

    public String getCityCode() {
        return "";
    }

    public String getDistrict() {
        return "";
    }

    public String getAdCode() {
        return "";
    }

    public String getAddress() {
        return "";
    }

    public String getPoiName() {
        return "";
    }
}

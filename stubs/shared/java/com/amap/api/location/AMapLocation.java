// Stand-in for the AMap location SDK (com.amap.api.location): one location result. errorCode 0 means a
// fix; the other fields describe it.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    private int errorCode;
    private String errorInfo;
    private int locationType;
    private String province = "";
    private String city = "";

    public AMapLocation(String provider) {
        super(provider);
    }

    /** A fix of the device's own positioning. */
    AMapLocation(Location fix) {
        super(fix);
    }

    void setAddress(String province, String city) {
        this.province = province == null ? "" : province;
        this.city = city == null ? "" : city;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public int getLocationType() {
        return locationType;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }
}

package com.fendetra.commonmodule.event;

/**
 * Posted when a new location fix arrives: where the device now is, and its city.
 */
public class ChangeLocationEvent {
    public double lat;
    public double lng;
    public String city;

    public ChangeLocationEvent(double lat, double lng, String city) {
        this.lat = lat;
        this.lng = lng;
        this.city = city;
    }
}

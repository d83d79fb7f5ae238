package com.fendetra.commonmodule.event;

/**
 * The current city changed, by location or by the user's choice.
 */
public class LocationChangeCityEvent {
    public String city;

    public LocationChangeCityEvent(String city) {
        this.city = city;
    }
}

/*
 * Carries a search key and a city, both set at construction.
 */
package com.fendetra.commonmodule.event;

public class SearchActivityEvent {

    public SearchActivityEvent(String key, String city) {
        this.key = key;
        this.city = city;
    }

    public String key;
    public String city;
}

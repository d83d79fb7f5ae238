/*
 * Carries one search key string, assigned by the constructor.
 */
package com.fendetra.commonmodule.event;

public class SearchUserEvent {

    public SearchUserEvent(String key) {
        this.key = key;
    }

    public String key;
}

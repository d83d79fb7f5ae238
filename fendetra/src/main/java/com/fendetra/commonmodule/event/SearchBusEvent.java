/*
 * Carries one search key string in a public field.
 */
package com.fendetra.commonmodule.event;

public class SearchBusEvent {

    public SearchBusEvent(String key) {
        this.key = key;
    }

    public String key;
}

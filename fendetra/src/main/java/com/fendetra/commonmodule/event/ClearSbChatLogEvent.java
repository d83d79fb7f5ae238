/*
 * Carries one string id in a public field, set at construction.
 */
package com.fendetra.commonmodule.event;

public class ClearSbChatLogEvent {
    public String id;

    public ClearSbChatLogEvent(String id) {
        this.id = id;
    }
}

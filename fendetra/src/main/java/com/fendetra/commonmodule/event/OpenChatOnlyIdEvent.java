/*
 * Carries one user id, taken from the id argument.
 */
package com.fendetra.commonmodule.event;

public class OpenChatOnlyIdEvent {
   public String userId;

    public OpenChatOnlyIdEvent(String id) {
        this.userId = id;
    }
}

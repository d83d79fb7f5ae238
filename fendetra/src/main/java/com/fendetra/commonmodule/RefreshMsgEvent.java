/*
 * Event carrying an optional toId, which is empty when the no-argument constructor is used.
 */
package com.fendetra.commonmodule;

public class RefreshMsgEvent {

    public String toId = "";

    public RefreshMsgEvent() {

    }

    public RefreshMsgEvent(String toId) {
        this.toId = toId;
    }
}

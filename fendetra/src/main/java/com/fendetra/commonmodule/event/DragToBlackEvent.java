/*
 * Carries an optional user id; the no-argument constructor leaves userId null.
 */
package com.fendetra.commonmodule.event;

//拖到了黑名单
public class DragToBlackEvent {

    public DragToBlackEvent() {
    }

    public DragToBlackEvent(String userId) {

        this.userId = userId;
    }

    public String userId;
}

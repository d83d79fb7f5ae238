/*
 * Pairs a user id with a follow flag; a null Boolean flag throws NullPointerException on unboxing.
 */
package com.fendetra.commonmodule.event;

//只有关注的关系
public class RelationShipUpdateEvent {

    public boolean isFollowed;
    public String userId;

    public RelationShipUpdateEvent(Boolean flag, String id) {
        this.isFollowed = flag;
        this.userId = id;
    }
}

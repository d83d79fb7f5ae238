/*
 * Pairs an activity id with a boolean love flag, both set by the constructor.
 */
package com.fendetra.commonmodule.event;

public class LoveEvent {


    public LoveEvent(String activityId, boolean isLove) {
        this.activityId = activityId;
        this.isLove = isLove;
    }
    public String activityId;
    public boolean isLove;
}

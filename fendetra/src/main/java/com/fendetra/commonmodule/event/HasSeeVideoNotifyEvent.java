/*
 * Carries a single activity id string, assigned by the only constructor.
 */
package com.fendetra.commonmodule.event;

/**
 * Description: 活动之视频头像，第二个界面的列表求里面人员重刷
 */

public class HasSeeVideoNotifyEvent {

    public HasSeeVideoNotifyEvent(String activityId) {
        this.activityId = activityId;
    }

    public String activityId;

}

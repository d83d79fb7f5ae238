package com.fendetra.commonmodule.event;

/**
 * The comment button of a picture post was tapped; empty reply fields and position -1 mean a comment on the post itself.
 */
public class ChoosePicCommentEvent {
    public String parentCommentId;
    public String activityId;
    public String userId;
    public String userName;
    public int commentPosition;

    public ChoosePicCommentEvent(String parentCommentId, String activityId, String userId, String userName, int commentPosition) {
        this.parentCommentId = parentCommentId;
        this.activityId = activityId;
        this.userId = userId;
        this.userName = userName;
        this.commentPosition = commentPosition;
    }
}

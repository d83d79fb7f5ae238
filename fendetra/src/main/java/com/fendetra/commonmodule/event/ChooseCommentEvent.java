package com.fendetra.commonmodule.event;

import com.fendetra.commonmodule.constant.SendType;

/**
 * A comment row was picked to reply to: how the reply is sent, whom it answers, under which comment, and the row.
 */
public class ChooseCommentEvent {
    public SendType sendType;
    public String userName;
    public String userId;
    public String parentCommentId;
    public int commentPosition;

    public ChooseCommentEvent(SendType sendType, String userName, String userId, String parentCommentId, int commentPosition) {
        this.sendType = sendType;
        this.userName = userName;
        this.userId = userId;
        this.parentCommentId = parentCommentId;
        this.commentPosition = commentPosition;
    }
}

package com.fendetra.corgi.bean;

import java.io.Serializable;

/**
 * One interaction message (like or comment, messageType "1" = comment); time in epoch ms.
 */
public class MsgBean implements Serializable {
    public String fromUserId;
    public String fromUserName;
    public String fromUserAvatar;
    public String messageType;
    public String content;
    public String text;
    public String activityId;
    public String activityPic;
    public String status;
    public Long time;
}

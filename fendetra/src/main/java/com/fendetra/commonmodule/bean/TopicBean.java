/*
 * Serializable topic record with its text, picture, status, creation and update times, and user
 * ids.
 */
package com.fendetra.commonmodule.bean;

import java.io.Serializable;

public class TopicBean implements Serializable {
    public String topic;
    public String picUrl;
    public String status;
    public String topicId;
    public String content;
    public String ctime;
    public String cuid;
    public String opuid;
    public String uptime;

}

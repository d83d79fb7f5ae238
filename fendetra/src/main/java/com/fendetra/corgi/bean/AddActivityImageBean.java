package com.fendetra.corgi.bean;

import java.io.Serializable;

/**
 * One picture to attach to an activity.
 */
public class AddActivityImageBean implements Serializable {
    public String userId;
    public String activityId;
    public String picUrl;
}

package com.fendetra.corgi.bean;

import java.io.Serializable;

/**
 * Short form of an activity: its id, category and first picture.
 */
public class ActivitySimpleBean implements Serializable {
    public String activityId;
    public String category;
    public String picUrl;
}

/*
 * Serializable banner entry with its picture, title, order, status and the link its type fields
 * describe.
 */
package com.fendetra.commonmodule.bean;

import java.io.Serializable;

public class BannerBean implements Serializable {
    public String duration;
    public String picUrl;
    public String picType;
    public String id;
    public String order;
    public String status;
    public String title;
    public String type;
    public String urlType;
    public String url;
}

/*
 * Serializable venue record with location, contact, pictures, opening times and counts; type
 * starts with a fixed default label unless overwritten.
 */
package com.fendetra.commonmodule.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class BarBean implements Serializable {
    public String barId;
    public double lat;
    public double lng;
    public String tel;
    public String status;
    public String spend;
    public ArrayList<PicBean> barPics ;
    public String video;
    public String barName;
    public String desc;
    public String address;
    public String logo;
    public int range;
    public String startTime;
    public String endTime;
    public String relActivityCount;
    public String type="酒吧";
    public String heat;
}

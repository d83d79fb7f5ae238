/*
 * Serializable record of a user's location, address, city, status and times, embedded in
 * AccountBean.date.
 */
package com.fendetra.commonmodule.bean;

import java.io.Serializable;

public class DateSbBean implements Serializable{
    public String userId;
    public String type;
    public double lat;
    public double lng;
    public String address;
    public String status;
    public String ctime;
    public String city;
    public String endTime;
    public String detail;
}

package com.fendetra.corgi.bean;

import java.io.Serializable;

/**
 * One subway station: its line (address), name (areaName), district (adname) and position.
 */
public class StationBean implements Serializable {
    public String address;
    public String areaName;
    public String adname;
    public double lat;
    public double lng;
}

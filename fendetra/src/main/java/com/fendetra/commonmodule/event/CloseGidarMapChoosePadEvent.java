/*
 * Holds the type code described on the field; the sole constructor always replaces its 0 default.
 */
package com.fendetra.commonmodule.event;

/**
 * 关闭地图选择面板
 */

public class CloseGidarMapChoosePadEvent {

 public int type = 0;//如果是1的话，那就还是sb模式，0的话，就是点击bar模式打开的选择面板，点击关闭后，返回sb模式

    public CloseGidarMapChoosePadEvent(int type) {
        this.type = type;
    }
}

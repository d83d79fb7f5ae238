// Stand-in for the AMap map SDK (com.amap.api.maps): a custom map style. Plain: no map is drawn, so it
// is only held.
package com.amap.api.maps.model;

public class CustomMapStyleOptions {
    private boolean enable;
    private byte[] styleData;
    private byte[] styleExtraData;

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public byte[] getStyleData() {
        return styleData;
    }

    public void setStyleData(byte[] styleData) {
        this.styleData = styleData;
    }

    public byte[] getStyleExtraData() {
        return styleExtraData;
    }

    public void setStyleExtraData(byte[] styleExtraData) {
        this.styleExtraData = styleExtraData;
    }
}

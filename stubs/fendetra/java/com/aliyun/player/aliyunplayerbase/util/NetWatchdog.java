// Stand-in for the Aliyun player demo's NetWatchdog (watches the device network). Plain stand-in:
// the network never changes here, so the listeners are not called.
package com.aliyun.player.aliyunplayerbase.util;

import android.content.Context;

public class NetWatchdog {
    public interface NetChangeListener {
        void onWifiTo4G();

        void on4GToWifi();

        void onNetDisconnected();
    }

    public interface NetConnectedListener {
        void onReNetConnected(boolean isReconnect);

        void onNetUnConnected();
    }

    public NetWatchdog(Context context) {
    }

    public void setNetChangeListener(NetChangeListener listener) {
    }

    public void setNetConnectedListener(NetConnectedListener listener) {
    }

    public void startWatch() {
    }

    public void stopWatch() {
    }
}

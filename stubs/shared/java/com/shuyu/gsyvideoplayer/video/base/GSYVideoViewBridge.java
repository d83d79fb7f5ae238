// Stand-in for the GSY video player (com.shuyu.gsyvideoplayer): what a player asks of its manager.
package com.shuyu.gsyvideoplayer.video.base;

public interface GSYVideoViewBridge {
    int getPlayPosition();

    String getPlayTag();

    void pause();

    void stop();
}

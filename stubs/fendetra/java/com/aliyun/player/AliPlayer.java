// Stand-in for the Aliyun AliPlayer (a native video player). Plain stand-in: it keeps its settings
// but decodes and draws nothing, and reports no errors.
package com.aliyun.player;

import android.view.Surface;

import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.nativeclass.PlayerConfig;
import com.aliyun.player.source.VidSts;

public class AliPlayer {
    public interface OnErrorListener {
        void onError(ErrorInfo errorInfo);
    }

    private final PlayerConfig config = new PlayerConfig();
    private boolean autoPlay;

    AliPlayer() {
    }

    public PlayerConfig getConfig() {
        return config;
    }

    public void setOnErrorListener(OnErrorListener listener) {
    }

    public void setSurface(Surface surface) {
    }

    public void redraw() {
    }

    public boolean isAutoPlay() {
        return autoPlay;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setLoop(boolean loop) {
    }

    public void setDataSource(VidSts source) {
    }

    public void start() {
    }

    public void pause() {
    }

    public void stop() {
    }

    public void release() {
    }
}

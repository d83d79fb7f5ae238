// Stand-in for the GSY video player (com.shuyu.gsyvideoplayer). Plain: there is no decoder here; the
// manager only tracks which player was started last (with its tag and list position) and passes
// pause, resume and release on to it.
package com.shuyu.gsyvideoplayer;

import android.content.Context;

import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoViewBridge;

public class GSYVideoManager implements GSYVideoViewBridge {
    private static GSYVideoManager videoManager;

    private GSYBaseVideoPlayer currentPlayer;
    private String playTag = "";
    private int playPosition = -22;

    private GSYVideoManager() {
    }

    public static synchronized GSYVideoManager instance() {
        if (videoManager == null) videoManager = new GSYVideoManager();
        return videoManager;
    }

    /** Makes player the one being played, releasing the one before it. */
    public void setCurrentPlayer(GSYBaseVideoPlayer player, String tag, int position) {
        if (currentPlayer != null && currentPlayer != player) currentPlayer.onVideoReset();
        currentPlayer = player;
        playTag = tag == null ? "" : tag;
        playPosition = position;
    }

    @Override
    public int getPlayPosition() {
        return playPosition;
    }

    @Override
    public String getPlayTag() {
        return playTag;
    }

    @Override
    public void pause() {
        if (currentPlayer != null) currentPlayer.onVideoPause();
    }

    @Override
    public void stop() {
        if (currentPlayer != null) currentPlayer.onVideoReset();
    }

    public static void onPause() {
        instance().pause();
    }

    public static void onResume() {
        onResume(true);
    }

    public static void onResume(boolean seek) {
        GSYVideoManager manager = instance();
        if (manager.currentPlayer != null) manager.currentPlayer.onVideoResume();
    }

    public static void releaseAllVideos() {
        GSYVideoManager manager = instance();
        if (manager.currentPlayer != null) manager.currentPlayer.onVideoReset();
        manager.currentPlayer = null;
        manager.playTag = "";
        manager.playPosition = -22;
    }

    /** Leaves a full-screen window player; there is none here, so it reports false. */
    public static boolean backFromWindowFull(Context context) {
        return false;
    }
}

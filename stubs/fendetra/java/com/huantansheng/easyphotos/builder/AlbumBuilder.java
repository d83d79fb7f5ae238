// Stand-in for EasyPhotos' AlbumBuilder: takes the picker options. The picker is a device UI this
// host has none of, so start() opens nothing; the request waits in `waiting` for the user's pick,
// which is handed to it as the picker's result (waiting.onResult(photos, isOriginal)).
package com.huantansheng.easyphotos.builder;

import com.huantansheng.easyphotos.callback.SelectCallback;

public class AlbumBuilder {
    /** The open picker's callback, until a pick is handed to it. */
    public static SelectCallback waiting;

    public AlbumBuilder setFileProviderAuthority(String authority) {
        return this;
    }

    public AlbumBuilder setCount(int count) {
        return this;
    }

    public AlbumBuilder setPictureCount(int pictureCount) {
        return this;
    }

    public AlbumBuilder setVideoCount(int videoCount) {
        return this;
    }

    public AlbumBuilder setCleanMenu(boolean cleanMenu) {
        return this;
    }

    public AlbumBuilder setPuzzleMenu(boolean puzzleMenu) {
        return this;
    }

    public AlbumBuilder setGif(boolean gif) {
        return this;
    }

    public AlbumBuilder setVideo(boolean video) {
        return this;
    }

    public AlbumBuilder setCouldSendText(boolean couldSendText) {
        return this;
    }

    public AlbumBuilder setVideoMaxSecond(int second) {
        return this;
    }

    public AlbumBuilder setVideoMinSecond(int second) {
        return this;
    }

    public void start(SelectCallback callback) {
        waiting = callback;
    }
}

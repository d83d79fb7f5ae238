// Stand-in for the Aliyun short-video demo's DownloaderManager (downloads of effect resources).
// Plain stand-in: nothing is downloaded.
package com.aliyun.svideo.downloader;

import android.content.Context;

public class DownloaderManager {
    private static final DownloaderManager INSTANCE = new DownloaderManager();

    public static DownloaderManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
    }
}

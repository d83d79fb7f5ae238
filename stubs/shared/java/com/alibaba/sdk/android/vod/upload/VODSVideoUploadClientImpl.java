// Stand-in for the short-video VOD upload SDK (com.alibaba.sdk.android.vod.upload). Plain: the VOD
// service can't be reached from here, so an upload checks its files and then reports failure; it
// never reports a video id it did not get.
package com.alibaba.sdk.android.vod.upload;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.sdk.android.vod.upload.session.VodSessionCreateInfo;

import java.io.File;

public class VODSVideoUploadClientImpl implements VODSVideoUploadClient {
    private final Handler handler = new Handler(Looper.getMainLooper());

    public VODSVideoUploadClientImpl(Context context) {
    }

    @Override
    public void init() {
    }

    @Override
    public void uploadWithVideoAndImg(VodSessionCreateInfo info, final VODSVideoUploadCallback callback) {
        final String code;
        final String message;
        if (info.videoPath == null || !new File(info.videoPath).isFile()) {
            code = "FileNotExist";
            message = "video file not found: " + info.videoPath;
        } else {
            code = "ServiceUnavailable";
            message = "VOD upload service unavailable";
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onUploadFailed(code, message);
            }
        });
    }
}

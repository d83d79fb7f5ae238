package com.fendetra.corgi.widget;

import android.content.Context;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.ImageViewerPopupView;

/**
 * Full-screen viewer popup for a post's media; an OnSrcVideoUpdateListener keeps the source view
 * in step with the page it shows.
 */
public class VideoViewerPopupView extends ImageViewerPopupView {

    public VideoViewerPopupView(@NonNull Context context) {
        super(context);
    }
}

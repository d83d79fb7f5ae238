package com.fendetra.corgi.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Container of banner pages built by an LBaseAdapter.
 */
public class LMBanners extends FrameLayout {

    public LMBanners(Context context) {
        super(context);
    }

    public LMBanners(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

/*
 * Callback taking a VideoViewerPopupView and an item position.
 */
package com.fendetra.corgi.widget;

import androidx.annotation.NonNull;

public interface OnSrcVideoUpdateListener {
    void onSrcViewUpdate(@NonNull VideoViewerPopupView popupView, int position);
}

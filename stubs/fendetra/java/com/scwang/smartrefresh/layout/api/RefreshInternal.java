// Stand-in for SmartRefreshLayout 1.x RefreshInternal: what the layout asks of a header or footer view.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.constant.RefreshState;

public interface RefreshInternal {
    @NonNull
    View getView();

    void setPrimaryColors(int... colors);

    void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState);

    /** Called when a refresh or load ends; returns how long the finish shows, in ms. */
    int onFinish(@NonNull RefreshLayout refreshLayout, boolean success);
}

package com.landedex.dragphotoview.duke.listener;

import android.view.View;

import androidx.annotation.NonNull;

import com.landedex.dragphotoview.duke.BaseQuickAdapter;

/**
 * A row of a BaseQuickAdapter was tapped.
 */
public interface OnItemClickListener {
    void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position);
}

package com.fendetra.corgi.widget;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * A vertical list whose scrolling can be switched off, for a list nested in a scrolling parent.
 */
public class MyRecycleviewLinearLayoutManager extends LinearLayoutManager {
    private boolean isScrollEnabled = true;

    public MyRecycleviewLinearLayoutManager(Context context) {
        super(context);
    }

    public void setScrollEnabled(boolean flag) {
        this.isScrollEnabled = flag;
    }

    public boolean isScrollEnabled() {
        return isScrollEnabled;
    }

    @Override
    public boolean canScrollVertically() {
        return isScrollEnabled && super.canScrollVertically();
    }
}

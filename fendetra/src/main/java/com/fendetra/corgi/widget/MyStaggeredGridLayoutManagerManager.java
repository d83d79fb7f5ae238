package com.fendetra.corgi.widget;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * A staggered grid whose vertical scrolling can be switched off, for a list nested in a scrolling
 * parent.
 */
public class MyStaggeredGridLayoutManagerManager extends StaggeredGridLayoutManager {
    private boolean isScrollEnabled = true;

    public MyStaggeredGridLayoutManagerManager(int spanCount, int orientation) {
        super(spanCount, orientation);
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

/*
 * Staggered grid layout manager whose vertical scrolling can be switched off at run time through a
 * flag.
 */
package com.fendetra.corgi.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class TouchStaggeredGridLayoutManager extends StaggeredGridLayoutManager {
    /**
     * Defaults to true, so the manager behaves like the stock one until setScrollEnabled(false) is
     * called. Horizontal scrolling is never affected, since only canScrollVertically is
     * overridden.
     */
    private boolean isScrollEnabled = true;

    public TouchStaggeredGridLayoutManager( int spanCount, int orientation) {
        super(spanCount, orientation);
    }

    public TouchStaggeredGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setScrollEnabled(boolean flag) {
        this.isScrollEnabled = flag;
    }

    public boolean getScrollEnable() {
        return this.isScrollEnabled;
    }

    @Override
    public boolean canScrollVertically() {
        /*只有isScrollEnabled为true时，才会执行super.canScrollVertically()，也就是正常的判断
        如果isScrollEnabled为false，则直接返回false
         */
        return isScrollEnabled && super.canScrollVertically();
    }
}

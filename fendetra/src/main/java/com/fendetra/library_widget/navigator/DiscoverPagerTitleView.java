/*
 * Pager tab title that turns bold while its tab is selected and goes back to the regular default
 * typeface once deselected.
 */
package com.fendetra.library_widget.navigator;

import android.content.Context;
import android.graphics.Typeface;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * A tab title of the discover pages: bold while selected.
 */
public class DiscoverPagerTitleView extends SimplePagerTitleView {

    public DiscoverPagerTitleView(Context context) {
        super(context);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        super.onSelected(index, totalCount);
        // The base handling runs first, so only the typeface change is layered on top of it.
        setTypeface(Typeface.DEFAULT_BOLD);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        super.onDeselected(index, totalCount);
        setTypeface(Typeface.DEFAULT);
    }
}

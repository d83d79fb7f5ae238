/*
 * Switches the title's typeface with the selection: bold when selected and regular when
 * deselected. Each override calls the base method first, so the base's own selection handling runs
 * before the typeface is set.
 */
package com.fendetra.commonmodule.widget;

import android.content.Context;
import android.graphics.Typeface;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * A pager tab title shown in bold while selected.
 */
public class MyPagerTitleView extends SimplePagerTitleView {

    public MyPagerTitleView(Context context) {
        super(context);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        super.onSelected(index, totalCount);
        setTypeface(Typeface.DEFAULT_BOLD);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        super.onDeselected(index, totalCount);
        setTypeface(Typeface.DEFAULT);
    }
}

package com.fendetra.commonmodule.widget;

import android.content.Context;
import android.view.Gravity;

/**
 * A bold-when-selected pager tab title, aligned to the left of its tab.
 */
public class MyPagerLeftTitleView extends MyPagerTitleView {

    public MyPagerLeftTitleView(Context context) {
        super(context);
        setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
    }
}

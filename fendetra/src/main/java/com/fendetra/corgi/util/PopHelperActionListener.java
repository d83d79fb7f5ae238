package com.fendetra.corgi.util;

import android.app.Activity;
import android.view.View;

/**
 * Base listener of a PopWindowHelper popup, made with the activity (and the helper) it serves;
 * every action does nothing unless overridden.
 */
public abstract class PopHelperActionListener implements PopWindowHelper.ActionListener {

    protected final Activity mActivity;
    protected final PopWindowHelper mHelper;

    public PopHelperActionListener(Activity activity) {
        this(activity, null);
    }

    public PopHelperActionListener(Activity activity, PopWindowHelper helper) {
        mActivity = activity;
        mHelper = helper;
    }

    @Override
    public void confirm(View view) {
    }

    @Override
    public void cancel() {
    }

    @Override
    public void initView(View view) {
    }
}

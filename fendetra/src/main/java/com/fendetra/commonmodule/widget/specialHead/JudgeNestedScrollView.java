/*
 * Gates touch interception on one flag: while needScroll is false the view never intercepts, so
 * touches reach its children and an inner list can scroll. The flag is read on every intercept, so
 * setNeedScroll applies from the next event.
 */
package com.fendetra.commonmodule.widget.specialHead;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.core.widget.NestedScrollView;

/**
 * A NestedScrollView that can be told to stop taking touch scrolls (setNeedScroll(false)), so
 * an inner list scrolls instead.
 */
public class JudgeNestedScrollView extends NestedScrollView {
    private boolean needScroll = true;

    public JudgeNestedScrollView(Context context) {
        super(context);
    }

    public JudgeNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public JudgeNestedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setNeedScroll(boolean needScroll) {
        this.needScroll = needScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When the flag is false, short-circuiting skips the super call, so none of the base
        // intercept logic runs for that event.
        return needScroll && super.onInterceptTouchEvent(ev);
    }
}

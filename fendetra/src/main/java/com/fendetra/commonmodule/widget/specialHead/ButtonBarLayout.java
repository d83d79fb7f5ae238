package com.fendetra.commonmodule.widget.specialHead;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * The title bar row that fades in over a scrolling header. While fully transparent it takes no
 * touches, so the header below it stays tappable.
 */
public class ButtonBarLayout extends LinearLayout {

    public ButtonBarLayout(Context context) {
        super(context);
    }

    public ButtonBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ButtonBarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setAlpha(float alpha) {
        super.setAlpha(alpha);
        setClickable(alpha > 0f);
        setEnabled(alpha > 0f);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && getAlpha() <= 0f) {
            return false;
        }
        return super.dispatchTouchEvent(ev);
    }
}

// Stand-in for SmartRefreshLayout 1.x BallPulseFooter: a footer showing three dots in the animating colour.
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.internal.InternalAbstract;

public class BallPulseFooter extends InternalAbstract implements RefreshFooter {
    private final TextView dots;

    public BallPulseFooter(@NonNull Context context) {
        this(context, null);
    }

    public BallPulseFooter(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        dots = new TextView(context);
        // Static text stands in for the library's animated pulsing balls, and setAnimatingColor
        // only recolours it.
        dots.setText("● ● ●");
        dots.setGravity(Gravity.CENTER);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(CENTER_IN_PARENT);
        addView(dots, lp);
    }

    public BallPulseFooter setAnimatingColor(int color) {
        dots.setTextColor(color);
        return this;
    }
}

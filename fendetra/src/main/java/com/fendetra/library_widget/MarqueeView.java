/*
 * Views sit in one horizontal LinearLayout inside the scroll view. scrollStep shifts the scroll
 * offset by speed pixels, then reposts itself every FRAME milliseconds until scrolling is cleared.
 * Each step reads the container's current width, so views may be added before or after
 * startScroll.
 */
package com.fendetra.library_widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * A row of views that scrolls by itself, round and round. Views are queued with addViewInQueue;
 * startScroll sets it going at the given speed (pixels per frame) and direction (1 to the right,
 * 2 to the left), with the given gap between views.
 */
public class MarqueeView extends HorizontalScrollView {
    private static final long FRAME = 16;

    private final LinearLayout container;
    private int speed = 1;
    private int direction = 2;
    private int viewMargin;
    private boolean scrolling;

    private final Runnable scrollStep = new Runnable() {
        @Override
        public void run() {
            if (!scrolling) {
                return;
            }
            // When the row is no wider than the view this is 0 or less, and the step only reposts.
            int max = container.getWidth() - getWidth();
            if (max > 0) {
                // Direction 1 lowers the offset and any other value raises it; past either end it
                // jumps to the other end, so with max 300 and speed 4, 298 becomes 302 and wraps
                // to 0.
                int x = getScrollX() + (direction == 1 ? -speed : speed);
                if (x > max) {
                    x = 0;
                } else if (x < 0) {
                    x = max;
                }
                scrollTo(x, 0);
            }
            postDelayed(this, FRAME);
        }
    };

    public MarqueeView(Context context) {
        this(context, null);
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        addView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setScrollSpeed(int speed) {
        // Values below 1 become 1, so each step moves.
        this.speed = Math.max(1, speed);
    }

    public void setScrollDirection(int direction) {
        this.direction = direction;
    }

    public void setViewMargin(int margin) {
        // Read by addViewInQueue, so it affects only views added afterwards.
        this.viewMargin = margin;
    }

    public void addViewInQueue(View view) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.rightMargin = viewMargin;
        container.addView(view, lp);
    }

    public void startScroll() {
        scrolling = true;
        // Dropping a pending step first keeps repeated calls from running two loops at double
        // speed.
        removeCallbacks(scrollStep);
        post(scrollStep);
    }

    @Override
    protected void onDetachedFromWindow() {
        scrolling = false;
        removeCallbacks(scrollStep);
        super.onDetachedFromWindow();
    }
}

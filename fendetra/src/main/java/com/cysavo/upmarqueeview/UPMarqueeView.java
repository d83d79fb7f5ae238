/*
 * Shows a list of views one at a time, swapping them on a timer with in and out animations loaded
 * from the marquee anim resources. The constructor sets the flip interval and the animations.
 * setViews then replaces the children, wires each child's click to the shared listener and starts
 * flipping. The listener may be set before or after setViews, because each click reads the field
 * when the click happens.
 */
package com.cysavo.upmarqueeview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ViewFlipper;

import java.util.List;

/**
 * 一个ViewFlipper实现向上滚动效果
 */
public class UPMarqueeView extends ViewFlipper {

    /**
     * Gates the duration overrides in init. It is false when init runs, so the animations keep the
     * durations defined in their resources.
     */
    private boolean isSetAnimDuration = false;
    private int interval = 4000;
    private int animDuration = 500;
    private Context mContext;
    private OnItemClickListener onItemClickListener;

    public UPMarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        mContext = context;

        // With an interval of 4000 ms, each child stays shown for 4 seconds before the next flip.
        setFlipInterval(interval);
        Animation animIn = AnimationUtils.loadAnimation(mContext, R.anim.anim_marquee_in);

        if (isSetAnimDuration) animIn.setDuration(animDuration);
        setInAnimation(animIn);

        Animation animOut = AnimationUtils.loadAnimation(mContext, R.anim.anim_marquee_out);
        if (isSetAnimDuration) animOut.setDuration(animDuration);
        setOutAnimation(animOut);
    }

    /**
     * 设置循环滚动的View数组
     */
    public void setViews(final List<View> views) {
        // A null or empty list returns early and leaves the current children and flipping as they
        // were.
        if (views == null || views.size() == 0) return;
        removeAllViews();
        for (int i = 0; i < views.size(); i++) {
            // Copied into a final local so each click listener reports the index its view had in
            // this list.
            final int position = i;
            views.get(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemClickListener != null)
                        onItemClickListener.onItemClick(position, views.get(position));
                }
            });
            // A view can have only one parent, so it is detached first; this clears every child of
            // that former parent, not just this view.
            ViewGroup parent = (ViewGroup) views.get(i).getParent();
            if (parent != null) parent.removeAllViews();
            addView(views.get(i));
        }
        startFlipping();
    }

    /**
     * 设置监听回调
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View view);
    }

}

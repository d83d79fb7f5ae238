/*
 * Shows a Lottie animation as the pull-to-refresh header of a SmartRefreshLayout, using the view
 * with id progress_bar inside layout_refresh_header. The layout calls onStartAnimator when
 * refreshing begins, which plays the animation, and onFinish when it ends, which cancels it. Other
 * header callbacks keep the behaviour of SimpleComponent.
 */
package com.ralbenex.corgi.widget.refresh;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.airbnb.lottie.LottieAnimationView;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;
import com.scwang.smart.refresh.layout.simple.SimpleComponent;
import com.ralbenex.corgi.R;

import org.jetbrains.annotations.NotNull;

/**
 * 下拉刷新样式
 */
@SuppressLint("ViewConstructor")
public class CorgiHeader extends SimpleComponent implements RefreshHeader {

    /**
     * Assigned in the two-argument constructor; both animation callbacks use it, so the layout
     * must provide a LottieAnimationView with that id.
     */
    LottieAnimationView animationView;

    public CorgiHeader(Context context) {
        // Null attributes route both constructors through the same inflation.
        this(context, null);
    }

    public CorgiHeader(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        View.inflate(context, R.layout.layout_refresh_header, this);
        animationView = findViewById(R.id.progress_bar);
    }

    @Override
    public View getView() {
        return this;
    }

    @NotNull
    @Override
    public SpinnerStyle getSpinnerStyle() {
        // Translate moves the header together with the content as the user drags.
        return SpinnerStyle.Translate;
    }

    @Override
    public void onStartAnimator(@NotNull RefreshLayout refreshLayout, int height, int maxDragHeight) {
        animationView.playAnimation();
    }

    @Override
    public int onFinish(@NotNull RefreshLayout refreshLayout, boolean success) {
        animationView.cancelAnimation();
        // The 0 return is the finish duration in milliseconds, so the layout closes the header
        // without waiting.
        return 0;
    }
}

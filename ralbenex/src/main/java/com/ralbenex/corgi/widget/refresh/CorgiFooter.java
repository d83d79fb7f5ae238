/*
 * Shows a Lottie animation as the load-more footer of a SmartRefreshLayout, using the view with id
 * progress_bar inside layout_refresh_header. The refresh layout drives it through callbacks:
 * onStartAnimator plays the animation, onReleased cancels it and onFinish pauses it. setNoMoreData
 * hides the animation view once loading is exhausted. getView returns the component itself, so the
 * layout adds this view directly.
 */
package com.ralbenex.corgi.widget.refresh;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.airbnb.lottie.LottieAnimationView;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;
import com.scwang.smart.refresh.layout.simple.SimpleComponent;
import com.ralbenex.corgi.R;

import org.jetbrains.annotations.NotNull;

/**
 * 底部加载更多样式
 */
@SuppressLint("ViewConstructor")
public class CorgiFooter extends SimpleComponent implements RefreshFooter {

    /**
     * Set once in the two-argument constructor and used by every callback, so the inflated layout
     * must contain a LottieAnimationView with id progress_bar or later calls throw a
     * NullPointerException.
     */
    LottieAnimationView animationView;

    public CorgiFooter(Context context) {
        // Passes null attributes so both constructors inflate the same content and resolve the
        // same animation view.
        this(context, null);
    }

    public CorgiFooter(Context context, AttributeSet attrs) {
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
        return SpinnerStyle.Translate;//指定为平移，不能null
    }

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        // GONE rather than INVISIBLE, so the hidden animation takes no space; passing false makes
        // it visible again for later loads.
        animationView.setVisibility(noMoreData ? View.GONE : View.VISIBLE);
        animationView.cancelAnimation();
        // The cancel above runs for both true and false, and the returned value is whatever the
        // base class reports.
        return super.setNoMoreData(noMoreData);
    }


    @Override
    public void onReleased(@NotNull RefreshLayout refreshLayout, int height, int maxDragHeight) {
        //释放时停止播放动画
        animationView.cancelAnimation();
    }

    @Override
    public void onStateChanged(@NotNull RefreshLayout refreshLayout, RefreshState oldState, @NotNull RefreshState newState) {

    }

    @Override
    public void onStartAnimator(@NotNull RefreshLayout refreshLayout, int height, int maxDragHeight) {
        animationView.playAnimation();
    }


    @Override
    public int onFinish(@NotNull RefreshLayout refreshLayout, boolean success) {
        animationView.pauseAnimation();
        // The returned value is the finish animation's duration in milliseconds, which the layout
        // waits for before closing; 0 means no wait.
        return 0;
    }
}

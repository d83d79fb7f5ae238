/*
 * Video player built on the GSY base player where nearly every UI and playback hook is left empty
 * or returns 0, false or null. Only the seek progress hooks act: showProgressDialog and
 * dismissProgressDialog switch the inherited mProgressBar and mBottomProgressBar on and off
 * together. A seek gesture from the base class therefore shows both bars, and its end hides them.
 */
package com.fendetra.commonmodule.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoViewBridge;

public class MyGsyBaseVideoPlayer extends GSYBaseVideoPlayer {
    /**
     * fullFlag is passed straight to the base constructor; this class adds no state of its own.
     */
    public MyGsyBaseVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public MyGsyBaseVideoPlayer(Context context) {
        super(context);
    }

    public MyGsyBaseVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyGsyBaseVideoPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    protected void hideAllWidget() {

    }

    @Override
    protected void changeUiToNormal() {

    }

    @Override
    protected void changeUiToPreparingShow() {

    }

    @Override
    protected void changeUiToPlayingShow() {

    }

    @Override
    protected void changeUiToPlayingBufferingShow() {

    }

    @Override
    protected void changeUiToPauseShow() {

    }

    @Override
    protected void changeUiToCompleteShow() {

    }

    @Override
    protected void changeUiToError() {

    }

    @Override
    protected void showWifiDialog() {

    }

    @Override
    protected void showBrightnessDialog(float percent) {

    }

    @Override
    protected void dismissBrightnessDialog() {

    }

    @Override
    protected void showProgressDialog(float deltaX, String seekTime, int seekTimePosition, String totalTime, int totalTimeDuration) {
        // The seek offset, times and positions are not used; only the two bars become visible.
        mProgressBar.setVisibility(VISIBLE);
        mBottomProgressBar.setVisibility(VISIBLE);
    }
    @Override
    protected void dismissProgressDialog() {
        // Hides the same two bars that showProgressDialog made visible.
        mProgressBar.setVisibility(GONE);
        mBottomProgressBar.setVisibility(GONE);
    }

    @Override
    protected void showVolumeDialog(float deltaY, int volumePercent) {
    }

    @Override
    protected void dismissVolumeDialog() {
    }

    @Override
    public void startPlayLogic() {

    }

    @Override
    protected void onClickUiToggle(MotionEvent e) {

    }

    @Override
    protected boolean backFromFull(Context context) {
        // Returns false from backFromFull without acting on the context.
        return false;
    }

    @Override
    protected void releaseVideos() {

    }

    @Override
    public GSYVideoViewBridge getGSYVideoManager() {
        // Returns null, so callers of getGSYVideoManager get no bridge from this class.
        return null;
    }

    @Override
    protected int getFullId() {
        return 0;
    }

    @Override
    protected int getSmallId() {
        return 0;
    }
}

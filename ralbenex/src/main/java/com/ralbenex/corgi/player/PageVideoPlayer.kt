/*
 * A video player for embedding in a page, built on GSY's StandardGSYVideoPlayer, that hides the
 * standard controls and shows only a thumbnail cover, a start button and a loading view. init
 * switches off the wifi tip and hides the back, fullscreen, time and progress views once. On each
 * playback state change the base class calls one of the changeUiTo* overrides. These overrides
 * share hideThumbRunnable: the playing state schedules the thumbnail to hide, and the normal and
 * preparing states cancel that pending hide before they show the thumbnail again.
 */
package com.ralbenex.corgi.player

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer
import moe.codeest.enviews.ENDownloadView

class PageVideoPlayer : StandardGSYVideoPlayer {

    constructor(context: Context?, fullFlag: Boolean?) : super(context, fullFlag)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context?) : super(context)

    /**
     * One Runnable instance is kept so removeCallbacks can match the exact object passed to
     * postDelayed and cancel it; a new lambda each time could never be removed.
     */
    private val hideThumbRunnable = Runnable { mThumbImageViewLayout.visibility = View.GONE }

    override fun init(context: Context?) {
        super.init(context)
        mNeedShowWifiTip = false
        backButton.visibility = View.GONE
        fullscreenButton.visibility = View.GONE
        // Sets the base class's control-dismiss delay to 1000, shorter than what the base class
        // would otherwise use.
        mDismissControlTime = 1000
        mCurrentTimeTextView.visibility = View.GONE
        mTotalTimeTextView.visibility = View.GONE
        mBottomProgressBar.visibility = View.GONE
        mProgressBar.visibility = View.GONE
        mLoadingProgressBar.visibility = View.GONE
    }

    override fun getLayoutId() = R.layout.corgi_player_page_video_player

    override fun changeUiToNormal() {
        // Cancels a hide posted by changeUiToPlayingShow less than 200 ms ago; without this, that
        // hide would fire after the thumbnail is made visible below and blank the cover in the
        // normal state.
        mThumbImageViewLayout.removeCallbacks(hideThumbRunnable)
        setViewShowState(mTopContainer, View.INVISIBLE)
        setViewShowState(mBottomContainer, View.INVISIBLE)
        setViewShowState(mStartButton, View.INVISIBLE)
        setViewShowState(mLoadingProgressBar, View.INVISIBLE)
        setViewShowState(mThumbImageViewLayout, View.VISIBLE)
        setViewShowState(mBottomProgressBar, View.INVISIBLE)
        setViewShowState(mLockScreen, View.GONE)
        updateStartImage()
        // The loading view is reset only when the layout supplies an ENDownloadView; any other
        // view type is left as it is.
        if (mLoadingProgressBar is ENDownloadView) {
            (mLoadingProgressBar as ENDownloadView).reset()
        }
    }

    override fun changeUiToPlayingShow() {
        setViewShowState(mTopContainer, View.INVISIBLE)
        setViewShowState(mBottomContainer, View.INVISIBLE)
        setViewShowState(mStartButton, View.INVISIBLE)
        setViewShowState(mLoadingProgressBar, View.INVISIBLE)
        setViewShowState(mBottomProgressBar, View.INVISIBLE)
        // The lock button appears only when the player is fullscreen and full-screen locking is
        // enabled; in every other case it is GONE, not INVISIBLE, so it takes no space.
        setViewShowState(mLockScreen, if (mIfCurrentIsFullscreen && mNeedLockFull) View.VISIBLE else View.GONE)
        if (mLoadingProgressBar is ENDownloadView) {
            (mLoadingProgressBar as ENDownloadView).reset()
        }
        updateStartImage()
        // The thumbnail stays over the surface for 200 ms after playback shows, then is hidden.
        // This posted hide is cancelled if the state changes to normal or preparing within that
        // window.
        mThumbImageViewLayout.removeCallbacks(hideThumbRunnable)
        mThumbImageViewLayout.postDelayed(hideThumbRunnable, 200)
    }

    override fun changeUiToPreparingShow() {
        mThumbImageViewLayout.removeCallbacks(hideThumbRunnable)
        setViewShowState(mTopContainer, View.INVISIBLE)
        setViewShowState(mBottomContainer, View.INVISIBLE)
        setViewShowState(mStartButton, View.INVISIBLE)
        setViewShowState(mLoadingProgressBar, View.INVISIBLE)
        setViewShowState(mThumbImageViewLayout, View.VISIBLE)
        setViewShowState(mBottomProgressBar, View.INVISIBLE)
        setViewShowState(mLockScreen, View.GONE)
        if (mLoadingProgressBar is ENDownloadView) {
            val loadingView = mLoadingProgressBar as ENDownloadView
            // start() is called only when the view reports state 0, so a repeated preparing
            // callback does not call start again on a view in any other state.
            if (loadingView.currentState == 0) {
                loadingView.start()
            }
        }
    }

    override fun changeUiToPauseShow() {
        setViewShowState(mTopContainer, View.INVISIBLE)
        setViewShowState(mBottomContainer, View.INVISIBLE)
        setViewShowState(mStartButton, View.VISIBLE)
        setViewShowState(mLoadingProgressBar, View.INVISIBLE)
        // Unlike the normal and preparing states, pause hides the thumbnail at once and shows the
        // start button so the user can resume.
        setViewShowState(mThumbImageViewLayout, View.INVISIBLE)
        setViewShowState(mBottomProgressBar, View.INVISIBLE)
        setViewShowState(mLockScreen, if (mIfCurrentIsFullscreen && mNeedLockFull) View.VISIBLE else View.GONE)
        if (mLoadingProgressBar is ENDownloadView) {
            (mLoadingProgressBar as ENDownloadView).reset()
        }
        updateStartImage()
        // Called after updateStartImage, so the pause cover is refreshed after the start icon has
        // been updated.
        updatePauseCover()
    }

    /**
     * Hides only the containers, bottom progress bar and start button; the thumbnail, loading view
     * and lock button keep whatever state the last changeUiTo* call gave them.
     */
    override fun hideAllWidget() {
        setViewShowState(mBottomContainer, View.INVISIBLE)
        setViewShowState(mTopContainer, View.INVISIBLE)
        setViewShowState(mBottomProgressBar, View.INVISIBLE)
        setViewShowState(mStartButton, View.INVISIBLE)
    }

    /**
     * The empty override replaces the base class's handling of a finger lifted from the video
     * surface.
     */
    override fun touchSurfaceUp() {

    }
}

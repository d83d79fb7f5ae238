/*
 * On a floating-ball tap, shows a RadarInputPopup through XPopup and then hides the ball.
 */
package com.fendetra.corgi.activity

import com.fendetra.library_widget.floatball.match.FloatBallManager
import com.fendetra.library_widget.pop.RadarInputPopup
import com.lxj.xpopup.XPopup

/**
 * 悬浮球点击监听
 */
internal class FloatBallClickListener(private val activity: MainActivity) :
    FloatBallManager.OnFloatBallClickListener {
    override fun onFloatBallClick() {
        val popup = RadarInputPopup(activity.mContext!!)
        // The shown popup is kept in activity.radarPop. Dragging is enabled, and the popup is not
        // moved up when the keyboard opens.
        activity.radarPop = XPopup.Builder(activity.mContext).moveUpToKeyboard(false)
            .enableDrag(true).asCustom(popup).show()
        activity.mFloatballManager?.hide()
    }
}

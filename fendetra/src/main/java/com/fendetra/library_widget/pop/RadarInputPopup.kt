/*
 * Shows a full-screen matching popup that plays a looping searching animation until a
 * MatchSuccessEvent arrives on the Bus. That event fades the searching layout out over 200 ms,
 * fills a match card from the event's AccountBean and starts a countdown. When the countdown ends
 * it posts OpenChatEvent and closes the popup. The back and scale buttons instead post their own
 * Bus events and dismiss. The Bus subscription is registered against this popup and released in
 * onDestroy, together with any running countdown.
 */
package com.fendetra.library_widget.pop

import android.animation.Animator
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.os.CountDownTimer
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide
import com.fendetra.commonmodule.bean.AccountBean
import com.fendetra.commonmodule.event.FinishMatchEvent
import com.fendetra.commonmodule.event.MatchSuccessEvent
import com.fendetra.commonmodule.event.OpenChatEvent
import com.fendetra.commonmodule.event.ShowRadarBallEvent
import com.fendetra.commonmodule.util.AppUtils
import com.fendetra.commonmodule.util.DateUtil
import com.fendetra.commonmodule.util.DistanceUtil
import com.fendetra.commonmodule.widget.specialHead.StatusBarUtil
import com.fendetra.library_widget.R
import com.eightbitlab.rxbus.Bus
import com.eightbitlab.rxbus.registerInBus
import com.lxj.xpopup.core.BasePopupView

@SuppressLint("ViewConstructor")
class RadarInputPopup(context: Context) : BasePopupView(context) {
    var mRole: String = ""
    var mType: String = ""
    var mTime: String = ""
    var mAccountBean: AccountBean? = null

    fun setType(type: String) {
        mType = type
    }

    override fun getPopupLayoutId(): Int {
        return R.layout.pop_input_radar
    }

    override fun onCreate() {
        super.onCreate()
        // A repeat count of -1 makes Lottie loop the searching animation until onAnimationEnd
        // cancels it.
        findViewById<LottieAnimationView>(R.id.ltam).repeatCount = -1
        findViewById<LottieAnimationView>(R.id.ltam).playAnimation()

        var layoutParams = findViewById<ImageView>(R.id.iv_back).layoutParams as ViewGroup.MarginLayoutParams
        // Both top buttons get the status bar height as their top margin, so they sit below the
        // status bar in the full-screen layout.
        layoutParams.topMargin = StatusBarUtil.getStatusBarHeight(context)

        var layoutParams1 = findViewById<ImageView>(R.id.iv_scale).layoutParams as ViewGroup.MarginLayoutParams
        layoutParams1.topMargin = StatusBarUtil.getStatusBarHeight(context)

        // Back posts FinishMatchEvent first, then closes the popup.
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            Bus.send(FinishMatchEvent())
            dismiss()
        }

        findViewById<ImageView>(R.id.iv_scale).setOnClickListener {
            // Scale posts ShowRadarBallEvent before closing, so listeners learn the popup was
            // shrunk rather than cancelled.
            Bus.send(ShowRadarBallEvent())
            dismiss()
        }
        // On a match: fade out the searching view, show the matched account and start the countdown
        Bus.observe<MatchSuccessEvent>().subscribe {
            var animator =
                ObjectAnimator.ofFloat(findViewById<RelativeLayout>(R.id.rl_matching), "alpha", 1f, 0f).setDuration(200L)
            // The card is filled only after the fade-out ends, so the matched layout appears as
            // the searching one is removed and the Lottie loop stops.
            animator.addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator?) {
                }

                override fun onAnimationEnd(animation: Animator?) {
                    findViewById<LinearLayout>(R.id.ll_has_match).visibility = View.VISIBLE
                    findViewById<LottieAnimationView>(R.id.ltam).cancelAnimation()
                    findViewById<RelativeLayout>(R.id.rl_matching).visibility = View.GONE

                    ObjectAnimator.ofFloat(findViewById<LinearLayout>(R.id.ll_has_match), "alpha", 0f, 1f)
                        .setDuration(200L).start()

                    // The account is kept in a field because MyTimer.onFinish reads it later to
                    // decide whether to open the chat.
                    mAccountBean = it.accountBean

                    Glide.with(context)
                        .load(AppUtils.fetchUserAvatar(mAccountBean))
                        .placeholder(R.mipmap.icon_default).into(findViewById<ImageView>(R.id.civ_him))

                    findViewById<TextView>(R.id.tv_nickname).text =
                        "${mAccountBean?.nickname ?: ""}, ${DateUtil.getAge(mAccountBean?.birthday)}"

                    // Missing coordinates are each replaced with 1000.0 before DistanceUtil
                    // computes the distance.
                    var distance = DistanceUtil.calculateDistance(context, mAccountBean?.lat ?: 1000.0, mAccountBean?.lng ?: 1000.0)
                    findViewById<TextView>(R.id.tv_distance).text =
                        "${mAccountBean?.height}cm ${mAccountBean?.weight}kg $distance"

                    findViewById<TextView>(R.id.tv_card).text = mAccountBean?.role ?: ""

                    findViewById<TextView>(R.id.tv_con).text = mAccountBean?.con ?: ""

                    // With time = 5 this counts down 5000 ms in 1000 ms steps, updating
                    // tv_time_count each second.
                    timer = MyTimer((time * 1000).toLong(), 1000)
                    timer?.start()
                }

                override fun onAnimationCancel(animation: Animator?) {
                }

                override fun onAnimationStart(animation: Animator?) {
                }
            })
            animator.start()
        }.registerInBus(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes the MatchSuccessEvent subscription that registerInBus tied to this popup, so
        // later events no longer reach its views.
        Bus.unregister(this)
        timer?.cancel()
    }

    override fun onDismiss() {
        super.onDismiss()
        // Back, scale or the countdown's own end: no chat opens after the popup is closed.
        timer?.cancel()
    }

    internal var timer: MyTimer? = null
    /**
     * Countdown length in seconds, multiplied by 1000 when MyTimer is built.
     */
    internal var time = 5

    inner class MyTimer(millisInFuture: Long, countDownInterval: Long) :
        CountDownTimer(millisInFuture, countDownInterval) {
        override fun onTick(millisUntilFinished: Long) {
            findViewById<TextView>(R.id.tv_time_count)?.let {
                // Integer division floors the remaining time, so 3500 ms left shows 3.
                it.text = (millisUntilFinished / 1000).toString()
            }
        }

        override fun onFinish() {
            // The chat opens only when a matched account was stored; the popup closes either way.
            mAccountBean?.let {
                Bus.send(OpenChatEvent(mAccountBean))
            }
            dismiss()
        }
    }

    interface RingActionListener {
        /**
         * Receives the role, type and time strings as three separate arguments.
         */
        fun clickConfirm(role: String, type: String, time: String)
    }
}

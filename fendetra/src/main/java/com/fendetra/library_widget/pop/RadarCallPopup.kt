/*
 * Shows a full matching screen with a looping radar animation and, as soon as it is created, asks
 * the server for a voice call match using the last saved coordinates. A failed request schedules
 * another attempt one second later, but only while the popup is shown and not destroyed. If the
 * popup is hidden when an attempt is due, it sets mRetryStopped, and onShow uses that flag to
 * start the loop again. A successful match fades the matching panel out and fills a profile panel
 * from the returned AccountBean. The back and scale buttons each post a bus event and dismiss the
 * popup.
 */
package com.fendetra.library_widget.pop

import android.animation.Animator
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.bumptech.glide.Glide
import com.fendetra.commonmodule.BaseApplication
import com.fendetra.commonmodule.bean.AccountBean
import com.fendetra.commonmodule.bean.response.AccountBeanResponse
import com.fendetra.commonmodule.event.FinishMatchEvent
import com.fendetra.commonmodule.event.ShowRadarBallEvent
import com.fendetra.commonmodule.http.HttpHelper
import com.fendetra.commonmodule.http.MyBaseHttpRequestCallback
import com.fendetra.commonmodule.util.AppUtils
import com.fendetra.commonmodule.util.DateUtil
import com.fendetra.commonmodule.util.DistanceUtil
import com.fendetra.commonmodule.util.PreferencesUtils
import com.fendetra.commonmodule.widget.specialHead.StatusBarUtil
import com.fendetra.library_widget.R
import com.eightbitlab.rxbus.Bus
import com.lxj.xpopup.core.BasePopupView
import com.tencent.bugly.beta.tinker.TinkerManager

/**
 * Lint's ViewConstructor check is suppressed because this view has only a Context constructor, so
 * it can't be inflated from XML.
 */
@SuppressLint("ViewConstructor")
class RadarCallPopup(context: Context) : BasePopupView(context) {
    var mType = ""

    var mRole = ""

    var mTime = ""
    internal var time = 5
    /**
     * Set only in onDestroy and never cleared, so once the popup is destroyed, pending retries and
     * later onShow calls no longer start a request.
     */
    private var mDestroyed = false
    /**
     * Becomes true only when a retry comes due while the popup is hidden or destroyed, which means
     * no request is in flight; onShow clears it and restarts the loop.
     */
    private var mRetryStopped = false
    interface RingActionListener {
        fun clickConfirm(role: String, type: String, time: String)
    }

    fun setType(type: String) {
        mType = type
    }

    override fun getPopupLayoutId(): Int {
        return R.layout.pop_input_radar
    }

    override fun onCreate() {
        super.onCreate()
        (findViewById<LottieAnimationView>(R.id.ltam)).repeatCount = LottieDrawable.INFINITE
        (findViewById<LottieAnimationView>(R.id.ltam)).playAnimation()
        (findViewById<ImageView>(R.id.iv_back).layoutParams as ViewGroup.MarginLayoutParams).topMargin =
            StatusBarUtil.getStatusBarHeight(context)
        (findViewById<ImageView>(R.id.iv_scale).layoutParams as ViewGroup.MarginLayoutParams).topMargin =
            StatusBarUtil.getStatusBarHeight(context)
        // The event is sent before the popup is dismissed.
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            Bus.send(FinishMatchEvent())
            dismiss()
        }
        // Sends ShowRadarBallEvent and then dismisses, the same order as the back button with a
        // different event.
        findViewById<ImageView>(R.id.iv_scale).setOnClickListener {
            Bus.send(ShowRadarBallEvent())
            dismiss()
        }
        // Matching starts as soon as the popup is created, with no user action needed.
        requestCall()
    }

    /**
     * 成功匹配
     */
    fun generateMatchSuccess(bean: AccountBean) {
        // The fade-out runs on rl_matching only, and the listener below does the panel swap and
        // fills in the data once it ends.
        val aniHide = ObjectAnimator.ofFloat(findViewById<RelativeLayout>(R.id.rl_matching), "alpha", 1f, 0f)
                .setDuration(200)
        aniHide.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(p0: Animator?) {
            }

            // The panels swap only after the 200 ms fade-out ends. The matched panel then fades in
            // over another 200 ms, so the whole change takes 400 ms.
            override fun onAnimationEnd(p0: Animator?) {
                findViewById<LinearLayout>(R.id.ll_has_match).visibility = View.VISIBLE
                (findViewById<LottieAnimationView>(R.id.ltam)).cancelAnimation()
                findViewById<RelativeLayout>(R.id.rl_matching).visibility = View.GONE
                val aniShow = ObjectAnimator.ofFloat(findViewById<LinearLayout>(R.id.ll_has_match), "alpha", 0f, 1f)
                        .setDuration(200)
                aniShow.start()
                Glide.with(context)
                        .load(AppUtils.fetchUserAvatar(bean))
                        .placeholder(R.mipmap.icon_default)
                        .into((findViewById<ImageView>(R.id.civ_him)))
                (findViewById<TextView>(R.id.tv_nickname)).text = "${bean.nickname ?: ""}, ${DateUtil.getAge(bean.birthday)}"
                (findViewById<TextView>(R.id.tv_distance)).text = "${bean.height}cm ${bean.weight}kg ${DistanceUtil.calculateDistance(
                        context,
                        bean.lat,
                        bean.lng
                )}"
                (findViewById<TextView>(R.id.tv_card)).text = bean.role ?: ""
                (findViewById<TextView>(R.id.tv_con)).text = bean.con ?: ""
                (TinkerManager.getTinkerApplicationLike() as BaseApplication).mUserInfo?.userId!!.toInt()
            }

            override fun onAnimationCancel(p0: Animator?) {
            }

            override fun onAnimationStart(p0: Animator?) {
            }

        })
        aniHide.start()
    }

    /**
     * 根据用户id获取用户详情
     */
    fun fetchUserDetailAndChangeCallStatus(userId: String?) {
        // A null userId sends no request, and both callbacks only pass the result on to the base
        // callback.
        userId?.let {
            HttpHelper.getInstance()
                    .getUserDetail(it.replace("corgi", ""), object : MyBaseHttpRequestCallback<AccountBeanResponse>() {
                        override fun onLogicSuccess(t: AccountBeanResponse?) {
                            super.onLogicSuccess(t)
                        }

                        override fun onFailure(errorCode: Int, msg: String?) {
                            super.onFailure(errorCode, msg)
                        }
                    })
        }
    }

    /**
     * Called from onCreate, from the failure retry and from onShow. Each call sends one request
     * and, if it fails, schedules at most one more.
     */
    fun requestCall() {
        // Uses the last saved coordinates, or these fixed defaults when none are stored.
        val lat = PreferencesUtils.getString(context, "RealLat", "39.91757038")
        val lng = PreferencesUtils.getString(context, "RealLng", "116.39705658")
        HttpHelper.getInstance()
                .startVoiceCall(lat, lng, object : MyBaseHttpRequestCallback<AccountBeanResponse>() {
                    override fun onLogicSuccess(t: AccountBeanResponse?) {
                        super.onLogicSuccess(t)
                        // A successful reply with null data leaves the matching view and its
                        // animation running, and no retry follows, because only onFailure
                        // schedules one.
                        t?.data?.let {
                            generateMatchSuccess(it)
                        }
                    }

                    override fun onFailure(errorCode: Int, msg: String?) {
                        super.onFailure(errorCode, msg)
                        // 失败后1秒重试
                        Handler().postDelayed({
                            if (!mDestroyed && isShow) {
                                requestCall()
                            } else {
                                mRetryStopped = true
                            }
                        }, 1000)
                    }
                })
    }

    /**
     * Example: a request fails, the popup is dismissed within a second, and the due retry sets
     * mRetryStopped. Showing the popup again calls requestCall at once.
     */
    override fun onShow() {
        super.onShow()
        // 重新显示时恢复关闭时停下的重试
        if (mRetryStopped && !mDestroyed) {
            mRetryStopped = false
            requestCall()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Set after super.onDestroy; a retry still waiting in the Handler sees it when it fires
        // and does not request again.
        mDestroyed = true
        // 注销事件
        Bus.unregister(this)
    }

}

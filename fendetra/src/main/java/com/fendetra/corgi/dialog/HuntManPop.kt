/*
 * A bottom popup for a pending match with another user. onCreate loads that user's avatar, starts
 * a countdown of `time` seconds and asks the server for the other side's answer. Two flags are
 * shared with the timer: mAgree is set when comfirmMatch(true) succeeds, and hisAgree is set when
 * the server answers "agree". Every tick checks both flags; once both are true the timer is
 * cancelled and, two seconds later, the chat screen opens. If the countdown runs out first, or
 * either request fails or is refused, the popup sends an event, shows a toast and dismisses
 * itself.
 */
package com.fendetra.corgi.dialog

import android.content.Context
import android.content.Intent
import android.os.CountDownTimer
import android.os.Handler
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.fendetra.commonmodule.bean.AccountBean
import com.fendetra.commonmodule.event.HuntFinishEvent
import com.fendetra.commonmodule.event.MatchFailEvent
import com.fendetra.commonmodule.util.AppUtils
import com.fendetra.commonmodule.util.DistanceUtil
import com.fendetra.commonmodule.util.PreferencesUtils
import com.fendetra.commonmodule.util.ToastUtil
import com.fendetra.corgi.MyApp
import com.fendetra.corgi.R
import com.fendetra.corgi.activity.ChatMainActivity
import com.fendetra.corgi.bean.response.MatchResponseResponse
import com.fendetra.commonmodule.bean.response.SimpleResponse
import com.fendetra.corgi.constant.SharePrefrenceConstants
import com.fendetra.corgi.http.HttpHelper
import com.fendetra.corgi.http.MyBaseHttpRequestCallback
import com.fendetra.corgi.util.DemoHelper
import com.eightbitlab.rxbus.Bus
import com.lxj.xpopup.core.BottomPopupView

class HuntManPop(context: Context, userAvatar: String, user: AccountBean) :
        BottomPopupView(
                context
        ) {

    var mAvatar = userAvatar
    var mAccountBean = user
    /**
     * Set only after this side's confirmation succeeds with isAgain true; MyTimer.onTick reads it
     * together with hisAgree.
     */
    var mAgree = false
    /**
     * Set only by getMatchResponse when the server's response text is "agree".
     */
    var hisAgree = false
    internal var timer: MyTimer? = null
    /**
     * Countdown length in seconds; onCreate turns 5 into 5000 ms with 1000 ms ticks.
     */
    internal var time = 5
    lateinit var mContentView: View

    override fun onCreate() {
        super.onCreate()
        mContentView = this
        Glide.with(MyApp.instance().application)
                .load(AppUtils.fetchUserAvatar(MyApp.instance().application, mAccountBean))
                .placeholder(R.mipmap.icon_default)
                .into(findViewById<ImageView>(R.id.civ_him))
        timer = MyTimer(time * 1000L, 1000)
        timer?.start()
        // The request starts right after the timer, so its answer races the countdown.
        getMatchResponse()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_hunt_man
    }

    /**
     * With isAgain true, success only records mAgree and the timer keeps running. With false,
     * success sends HuntFinishEvent and cancels the timer. Failure sends HuntFinishEvent and
     * toasts the message in both cases.
     */
    fun comfirmMatch(isAgain: Boolean) {
        HttpHelper.getInstance().postConfirmMatch(mAccountBean.userId, isAgain, object : MyBaseHttpRequestCallback<SimpleResponse>() {
            override fun onLogicSuccess(responseBean: SimpleResponse?) {
                super.onLogicSuccess(responseBean)
                if (isAgain) {
                    mAgree = true
                } else {
                    Bus.send(HuntFinishEvent())
                    timer?.cancel()
                }
            }

            override fun onFailure(errorCode: Int, msg: String?) {
                super.onFailure(errorCode, msg)
                Bus.send(HuntFinishEvent())
                ToastUtil.showToast(MyApp.instance().application, msg)
            }

            override fun onFinish() {
                super.onFinish()
                // The popup is closed from here only for the non-repeat confirmation; a repeat
                // confirmation leaves it open to wait for the other side.
                if (!isAgain) {
                    dialog?.dismiss()
                }
            }
        });
    }

    fun getMatchResponse() {
        HttpHelper.getInstance().getGetMatch(mAccountBean.userId, object : MyBaseHttpRequestCallback<MatchResponseResponse>() {
            override fun onLogicSuccess(responseBean: MatchResponseResponse?) {
                super.onLogicSuccess(responseBean)
                if (responseBean?.data == null) {
                    return
                }
                // Drop answers that arrive after the popup is gone or hidden, so no toast or event
                // fires for a closed popup.
                if (dialog == null) {
                    return
                }
                if(!dialog.isShowing){
                    return
                }
                // toString on a null response gives "null", so a missing answer takes the refusal
                // branch just like any text other than "agree".
                if (responseBean?.data?.response.toString() == "agree") {
                    hisAgree = true
                } else {
                    ToastUtil.showToast(MyApp.instance().application,"阿欧~换个头像更容易遇到天菜哦，快去试试吧！")
                    Bus.send(MatchFailEvent())
                    timer?.cancel()
                    dismiss()
                }
            }

            // A network or logic failure ends the hunt: stop the countdown, toast the message,
            // send HuntFinishEvent and close.
            override fun onFailure(errorCode: Int, msg: String?) {
                super.onFailure(errorCode, msg)
                timer?.cancel()
                ToastUtil.showToast(MyApp.instance().application, msg)
                Bus.send(HuntFinishEvent())
                dismiss()
            }
        }
        )
    }

    override fun onDestroy() {
        // The parent's onDestroy runs only while popupInfo is set. The timer is cancelled in every
        // case, so no tick or onFinish touches a destroyed popup.
        if (popupInfo != null) {
            super.onDestroy()
        }
        timer?.cancel()
    }

    /**
     * An inner class, so each tick can read mAgree, hisAgree and mAccountBean from the popup.
     */
    internal inner class MyTimer(millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {
        override fun onTick(l: Long) {
            findViewById<TextView>(R.id.tv_time_count)?.let {
                // l is the milliseconds left; for example, 3990 / 1000 shows "3".
                it.text = (l / 1000).toString()
            }
            if (mAgree && hisAgree) {
                // Cancelling stops later ticks from posting the block again and keeps onFinish
                // from firing.
                timer?.cancel()
                Handler().postDelayed(Runnable {
                    mAccountBean?.let {
                        DemoHelper.getInstance().saveUser(it.userId, it.nickname, AppUtils.fetchUserAvatar(MyApp.instance().application, mAccountBean))
                        // When isFollowed is "0" or "2", the userId is added to the TEMPLIST set.
                        // plus returns a new set, so it must be stored back with putStringSet.
                        if (mAccountBean.isFollowed == "0" || mAccountBean.isFollowed == "2") {
                            var list =
                                    PreferencesUtils.getStringSet(MyApp.instance().application, SharePrefrenceConstants.TEMPLIST)
                            list = list.plus(mAccountBean.userId)
                            PreferencesUtils.putStringSet(MyApp.instance().application,
                                    SharePrefrenceConstants.TEMPLIST, list)
                        }
                    }
                    var distance = DistanceUtil.calculateDistance(MyApp.instance().application, mAccountBean.lat, mAccountBean.lng);
                    MyApp.instance().application.startActivity(
                            Intent(context, ChatMainActivity::class.java)
                                    .putExtra("userId", "corgi" + mAccountBean.userId)
                                    .putExtra("type", 1)
                                    .putExtra("extra_user_avatar", AppUtils.fetchUserAvatar(MyApp.instance().application, mAccountBean))
                                    .putExtra("isFollow", mAccountBean.isFollowed)
                                    .putExtra("match", mAccountBean.match.toInt().toString())
                                    .putExtra("distance", distance)
                                    .putExtra("myAvatar",MyApp.instance().userAvatar)
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                    dialog?.dismiss()
                }, 2000)
            }
        }

        /**
         * Runs only when the countdown was never cancelled. Both branches send HuntFinishEvent and
         * dismiss; only the toast differs, depending on whether this side had agreed.
         */
        override fun onFinish() {
            if (mAgree) {
                Bus.send(HuntFinishEvent())
                ToastUtil.showToast(MyApp.instance().application, "小哥哥可能再忙，换一个试试吧！！")
            } else {
                Bus.send(HuntFinishEvent())
                ToastUtil.showToast(MyApp.instance().application, "匹配开启后避免错过，要留意屏幕提示哦！")
            }
            dialog?.dismiss()
        }
    }
}

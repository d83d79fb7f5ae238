/*
 * Shows a matched user's avatar with a 15-second countdown while both sides confirm the match over
 * HTTP. Once the view exists it starts the countdown and asks the server for the other side's
 * answer, and comfirmMatch sends this side's answer. Those request callbacks set the flags mAgree
 * and hisAgree, and every timer tick checks both; when both are true, the chat screen opens two
 * seconds later. A timeout, a rejection or a failed request instead posts events on the Bus and
 * closes the dialog, and onDestroy stops the timer and any delayed launch.
 */
package com.fendetra.corgi.dialog

import android.graphics.drawable.ColorDrawable
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.DialogFragment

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

class HuntManDialog() : DialogFragment() {

    /**
     * Puts the avatar and user into the arguments Bundle, so they survive when the fragment is
     * recreated through the no-argument constructor; onCreate reads them back.
     */
    constructor(userAvatar: String, user: AccountBean) : this() {
        arguments = Bundle().apply {
            putString("userAvatar", userAvatar)
            putSerializable("user", user)
        }
    }

    lateinit var mContentView: View
    var mAvatar = ""
    /**
     * Kept so that onTick and onDestroy can cancel the running countdown.
     */
    internal var timer: MyTimer? = null
    /**
     * Carries the delayed chat launch, so onDestroy can remove it with removeCallbacksAndMessages.
     */
    private val mHandler = Handler()
    /**
     * Countdown length in seconds, set to 15 in init and turned into milliseconds in
     * onViewCreated.
     */
    internal var time: Int = 0
    /**
     * Becomes true only after this side's confirm request succeeds with true.
     */
    var mAgree = false
    /**
     * Becomes true only when the server reports "agree" for the other side.
     */
    var hisAgree = false
    lateinit var mAccountBean: AccountBean

    init {
        time = 15
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mAvatar = arguments?.getString("userAvatar") ?: ""
        // Precondition: the dialog must be built with the two-argument constructor, because a
        // missing "user" argument makes this cast throw.
        mAccountBean = arguments?.getSerializable("user") as AccountBean
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        if (dialog != null) {
            dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog!!.window!!.setBackgroundDrawable(ColorDrawable(0)) // 更改透明背景
            dialog!!.setCanceledOnTouchOutside(false)// 设置点击dialog外部不会自动消失
        }
        val contentView = inflater.inflate(R.layout.dialog_hunt_man, null)

        return contentView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mContentView = view

        context?.let {
            Glide.with(it)
                    .load(AppUtils.fetchUserAvatar(it, mAccountBean))
                    .placeholder(R.mipmap.icon_default)
                    .into(view.findViewById<ImageView>(R.id.civ_him))
        }
        // 15 seconds times 1000 gives a 15,000 ms countdown that ticks every 1000 ms.
        timer = MyTimer((time * 1000).toLong(), 1000)
        timer?.start()
        // The other side's answer is requested only once per view; it is not polled again.
        getMatchResponse()
    }

    /**
     * With true, success only sets mAgree and leaves the dialog open for the timer to resolve.
     * With false, success ends the hunt and onFinish dismisses the dialog. A failure ends the hunt
     * whatever s is, but the dialog is dismissed only when s is false.
     */
    fun comfirmMatch(s: Boolean) {
        HttpHelper.getInstance().postConfirmMatch(mAccountBean.userId, s, object : MyBaseHttpRequestCallback<SimpleResponse>() {
            override fun onLogicSuccess(t: SimpleResponse?) {
                super.onLogicSuccess(t)
                if (s) {
                    mAgree = true
                } else {
                    Bus.send(HuntFinishEvent())
                }
            }

            override fun onFailure(errorCode: Int, msg: String?) {
                super.onFailure(errorCode, msg)
                Bus.send(HuntFinishEvent())
                ToastUtil.showToast(activity, msg)
            }

            override fun onFinish() {
                super.onFinish()
                if (!s) {
                    dialog?.dismiss()
                }
            }
        })
    }

    fun getMatchResponse() {
        HttpHelper.getInstance().getGetMatch(mAccountBean.userId, object : MyBaseHttpRequestCallback<MatchResponseResponse>() {
            override fun onLogicSuccess(t: MatchResponseResponse?) {
                super.onLogicSuccess(t)
                // An empty reply changes nothing, so hisAgree stays false and the countdown runs
                // out.
                if (t?.data == null) {
                    return
                }
                // Replies that arrive after the dialog has closed are ignored.
                if (dialog != null && dialog!!.isShowing) {
                    // A null response turns into the string "null", so a missing answer counts as
                    // a rejection.
                    if (t?.data?.response.toString() == "agree") {
                        hisAgree = true
                    } else {
                        ToastUtil.showToast(context, "\u963f\u6b27~\u6362\u4e2a\u5934\u50cf\u66f4\u5bb9\u6613\u9047\u5230\u5929\u83dc\u54e6\uff0c\u5feb\u53bb\u8bd5\u8bd5\u5427\uff01")
                        Bus.send(MatchFailEvent())
                        dismiss()
                    }
                }

            }

            override fun onFailure(errorCode: Int, msg: String?) {
                super.onFailure(errorCode, msg)
                ToastUtil.showToast(activity, msg)
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling here stops ticks and the pending two-second launch from touching a destroyed
        // fragment.
        timer?.cancel()
        mHandler.removeCallbacksAndMessages(null)
    }

    inner class MyTimer(millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {
        override fun onTick(millisUntilFinished: Long) {
            // Integer division rounds down, so 14,999 ms left shows as 14.
            view?.findViewById<TextView>(R.id.tv_time_count)?.text = (millisUntilFinished / 1000).toString()

            // both sides agreed: open the chat after a short delay
            if (mAgree && hisAgree) {
                // Cancelling first stops later ticks from posting a second launch, and onFinish
                // does not run after a cancel.
                timer?.cancel()
                mHandler.postDelayed({
                    var user: AccountBean? = mAccountBean
                    if (user != null) {
                        DemoHelper.getInstance().saveUser(user.userId, user.nickname, AppUtils.fetchUserAvatar(activity!!, user))
                        // For isFollowed "0" or "2", the user id is added to the stored TEMPLIST
                        // set; plus returns a new set, which is then written back.
                        if (user.isFollowed == "0" || user.isFollowed == "2") {
                            val tempList = PreferencesUtils.getStringSet(context, SharePrefrenceConstants.TEMPLIST).plus(user.userId)
                            PreferencesUtils.putStringSet(context, SharePrefrenceConstants.TEMPLIST, tempList)
                        }
                    }
                    val distance = DistanceUtil.calculateDistance(context, mAccountBean.lat, mAccountBean.lng)
                    // The chat id is the user id with the prefix "corgi"; the avatars, follow
                    // state, match value and distance go along as extras.
                    startActivity(Intent(context, ChatMainActivity::class.java).putExtra("userId", "corgi" + mAccountBean.userId).putExtra("type", 1).
                            putExtra("extra_user_avatar", AppUtils.fetchUserAvatar(context!!, mAccountBean)).
                            putExtra("isFollow", mAccountBean.isFollowed).
                            putExtra("match", mAccountBean.match.toInt().toString()).putExtra("distance", distance).putExtra("myAvatar", MyApp.instance().getUserAvatar()))
                    dialog?.dismiss()
                }, 2000)

            }
        }

        override fun onFinish() {

            // Both branches post HuntFinishEvent, and only the toast depends on whether this side
            // had agreed.
            if (mAgree) {
                Bus.send(HuntFinishEvent())
                ToastUtil.showToast(context, "\u5c0f\u54e5\u54e5\u53ef\u80fd\u518d\u5fd9\uff0c\u6362\u4e00\u4e2a\u8bd5\u8bd5\u5427\uff01\uff01")
            } else {
                Bus.send(HuntFinishEvent())
                ToastUtil.showToast(context, "\u5339\u914d\u5f00\u542f\u540e\u907f\u514d\u9519\u8fc7\uff0c\u8981\u7559\u610f\u5c4f\u5e55\u63d0\u793a\u54e6\uff01")
            }
            dialog?.dismiss()
        }
    }


}

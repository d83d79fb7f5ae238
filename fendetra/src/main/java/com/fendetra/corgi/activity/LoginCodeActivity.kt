/*
 * Runs the SMS-code login step: it shows the phone number from the "mobile" extra, counts down a
 * resend window, and enables confirming once at least four characters are typed. Confirming posts
 * the login. On logic success the ids and token are stored, the chat client is signed in, and the
 * account status picks the next step: either EntryInformationActivity, or a profile fetch in
 * getSelfData that ends at MainActivity. MyTimer and the resend handler share the onTick flag. A
 * stored "SMS_CODE" timestamp limits resend requests across instances of this screen.
 */
package com.fendetra.corgi.activity

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import com.fendetra.commonmodule.activity.BaseActivity
import com.fendetra.commonmodule.bean.AccountBean
import com.fendetra.commonmodule.bean.response.AccountBeanResponse
import com.fendetra.commonmodule.event.LoginSuccessEvent
import com.fendetra.commonmodule.util.PreferencesUtils
import com.fendetra.commonmodule.util.ToastUtil
import com.fendetra.corgi.R
import com.fendetra.commonmodule.bean.response.SimpleResponse
import com.fendetra.corgi.constant.SharePrefrenceConstants
import com.fendetra.corgi.http.HttpHelper
import com.fendetra.corgi.http.MyBaseHttpRequestCallback
import com.eightbitlab.rxbus.Bus
import com.hyphenate.EMCallBack
import com.hyphenate.chat.EMClient
import java.util.Date
import kotlinx.android.synthetic.main.activity_login_code.*
import org.jetbrains.anko.backgroundDrawable
import org.jetbrains.anko.onClick

class LoginCodeActivity : BaseActivity() {
    /**
     * Countdown length in seconds; it is multiplied by 1000 below to give the 60000 ms timer span.
     */
    internal var time = 60
    /**
     * True while MyTimer is counting; MyTimer sets it and the resend click handler reads it to
     * ignore taps during the countdown.
     */
    internal var onTick = false
    internal var timer: MyTimer? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login_code)
        tv_number.text = intent.getStringExtra("mobile")
        // Int times Long yields a Long, so the span is 60000 ms with one tick per second. The
        // timer starts at once, so the resend button is locked from the moment the screen opens.
        timer = MyTimer(time * 1000.toLong(), 1000)
        timer?.start()
        tv_confirm.isClickable = false
        et_code.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
            override fun afterTextChanged(editable: Editable?) {
                // Example: "12" keeps the confirm button unclickable with the disabled background,
                // while "1234" or anything longer enables it.
                if (editable.toString().length >= 4) {
                    tv_confirm.isClickable = true
                    tv_confirm.setBackgroundResource(R.drawable.btn_choose)
                } else {
                    tv_confirm.isClickable = false
                    tv_confirm.setBackgroundResource(R.drawable.btn_choose_disable)
                }
            }
        })
        //获取code
        btn_get_code.onClick {
            if (!onTick) {
                // A resend goes out only if more than 60000 ms have passed since the stored
                // timestamp; a stored time 45000 ms ago does nothing. The timestamp is written
                // before the request, so a failed request still blocks resends for a minute.
                if (Date().time - PreferencesUtils.getLong(mContext, "SMS_CODE", 0L) > 60 * 1000) {
                    PreferencesUtils.putLong(mContext, "SMS_CODE", Date().time)
                    getCode()
                    timer?.start()
                }
            }
        }
        tv_confirm.onClick {
            showLoading()
            HttpHelper.getInstance().postLogin(intent.getStringExtra("mobile"),
                    et_code.text.toString(), intent.getStringExtra("mobile"), 2002,
                    object : MyBaseHttpRequestCallback<AccountBeanResponse>() {
                        override fun onLogicSuccess(t: AccountBeanResponse?) {
                            super.onLogicSuccess(t)
                            // The user id is stored under two keys; getSelfData later reads it
                            // back from LOGIN_USERID_FILTER.
                            PreferencesUtils.putString(mContext, SharePrefrenceConstants.LOGIN_USERID_FILTER, t?.data?.userId)
                            PreferencesUtils.putString(mContext, SharePrefrenceConstants.LOGIN_USERID_JWT, t?.data?.jwt)
                            PreferencesUtils.putString(mContext, "userId", t?.data?.userId)
                            val userId=t?.data?.userId
                            // Chat sign-in completes through its callback, and the branch below
                            // does not wait for it.
                            imLogin(userId!!)
                            // The phone number from the extra is written onto the account, so both
                            // the saved user and getSelfData carry it.
                            t?.data?.telNo=intent.getStringExtra("mobile")
                            var data=t?.data
                            // Status "0" saves the login account and opens
                            // EntryInformationActivity. Any other status sets the
                            // information-finished flag and fetches the full profile before
                            // leaving.
                            if( t?.data?.status=="0"){
                                mApplication.saveUserInfo(data!!)
                                startActivity(Intent(mContext,EntryInformationActivity::class.java))
                                finish()
                            }else{
                                PreferencesUtils.putBoolean(mContext, SharePrefrenceConstants.LOGIN_USER_INFORMATION_FINISH, true)

                                getSelfData(data!!)
                            }
                        }

                        override fun onFailure(errorCode: Int, msg: String?) {
                            super.onFailure(errorCode, msg)
                            ToastUtil.showToast(mContext, msg)
                        }

                        override fun onFinish() {
                            super.onFinish()
                            hideLoading()
                        }
                    })
        }
        // Anko's onClick sets a click listener, which makes the view clickable again, so it is
        // reset to unclickable until four characters are typed.
        tv_confirm.isClickable = false
    }
    /**
     * 登录聊天服务器
     */
    fun imLogin(userId: String) {
        // The chat account name is "corgi" followed by the user id. On success, groups and
        // conversations are loaded into the local client. Failures are only logged, so the app
        // login continues regardless.
        EMClient.getInstance().login("corgi" + userId, "YOUR_IM_PASSWORD",
                object : EMCallBack {
                    override fun onSuccess() {

                        EMClient.getInstance().groupManager().loadAllGroups()
                        EMClient.getInstance().chatManager().loadAllConversations()
                        Log.d("main", "登录聊天服务器成功！")
                    }

                    override fun onProgress(progress: Int, status: String) {
                    }

                    override fun onError(code: Int, message: String) {
                        Log.d("main", "登录聊天服务器失败！")
                    }
                })

    }
    public fun getSelfData(data:AccountBean){
        // Uses the commonmodule HttpHelper, not the corgi one, and looks up the user by the id
        // stored during login.
        com.fendetra.commonmodule.http.HttpHelper.getInstance().postGetUserInfo(PreferencesUtils.getString(mContext, SharePrefrenceConstants.LOGIN_USERID_FILTER), "",
                object : MyBaseHttpRequestCallback<AccountBeanResponse>() {

                    override fun onLogicSuccess(t: AccountBeanResponse?) {
                        super.onLogicSuccess(t)
                        val user= t?.data
                        // The fetched profile takes the phone number and status from the login
                        // account before it is saved.
                        user?.telNo=data.telNo
                        user?.status=data.status
                        //设置手机厂商推送昵称
                        if (null != user &&null != user.nickname && user.nickname.length > 0) {
                            // The push nickname update runs on its own thread, off the main
                            // thread, and is skipped for a null or empty nickname.
                            Thread {
                                val pushManager = com.hyphenate.chat.EMClient.getInstance().pushManager()
                                pushManager.updatePushNickname(user?.nickname)
                            }.start()

                        }

                        // On this path imLogin was already called from the login callback; it runs
                        // again here with the stored id.
                        imLogin(PreferencesUtils.getString(mContext, SharePrefrenceConstants.LOGIN_USERID_FILTER))
                        if (null != mApplication&&null!=user) {


                            mApplication.saveUserInfo(user)
                        }
                        // Subscribers on Bus learn of the login before this screen finishes and
                        // MainActivity starts.
                        Bus.send(LoginSuccessEvent())
                        PreferencesUtils.putBoolean(mContext, SharePrefrenceConstants.LOGIN_USER_CHARACTER_FINISH, true)
                        startActivity(Intent(mContext,MainActivity::class.java))
                        finish()
                    }

                    override fun onFailure(errorCode: Int, msg: String?) {
                        super.onFailure(errorCode, msg)
                        ToastUtil.showToast(mContext, msg)
                    }
                })
    }


    override fun onDestroy() {
        // Cancelling stops tick callbacks from touching the views of a finished activity.
        timer?.cancel()
        super.onDestroy()
    }

    private fun getCode() {
        HttpHelper.getInstance().getCode(intent.getStringExtra("mobile"),
                object : MyBaseHttpRequestCallback<SimpleResponse>() {
                    override fun onSuccess(t: SimpleResponse?) {
                        super.onSuccess(t)
                    }
                })
    }

    /**
     * Drives the resend button: each tick shows the whole seconds left and locks the button, and
     * finishing restores its label, colour and clickability.
     */
    inner class MyTimer(millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {

        override fun onTick(millisUntilFinished: Long) {
            onTick = true
            // Integer division drops the remainder, so 59999 ms shows "59S后获取".
            btn_get_code.text = (millisUntilFinished / 1000).toString() + "S后获取"
            btn_get_code.setTextColor(resources.getColor(R.color.black_99))
            btn_get_code.isClickable = false
            btn_get_code.backgroundDrawable = resources.getDrawable(R.drawable.btn_unchoose)
        }

        override fun onFinish() {
            onTick = false
            btn_get_code.text = "获取验证码"
            btn_get_code.setTextColor(resources.getColor(R.color.white))
            btn_get_code.isClickable = true
            btn_get_code.backgroundDrawable = resources.getDrawable(R.drawable.btn_choose)
        }
    }
}

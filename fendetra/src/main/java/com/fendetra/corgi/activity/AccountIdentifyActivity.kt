/*
 * Verifies the user's current mobile number by SMS code as the first step of changing it. The
 * get-code button sends a code to the number in the "mobile" extra and starts a 60-second MyTimer,
 * whose ticks update the button and the shared onTick flag. A "SMS_CODE" timestamp in preferences
 * limits code requests to one per minute, and AccountModifyMobileActivity writes the same key.
 * Confirm posts the typed code and, on success, opens AccountModifyMobileActivity.
 */
package com.fendetra.corgi.activity

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher

import com.fendetra.commonmodule.activity.BaseActivity
import com.fendetra.commonmodule.bean.response.AccountBeanResponse
import com.fendetra.commonmodule.util.PreferencesUtils
import com.fendetra.commonmodule.util.ToastUtil
import com.fendetra.corgi.R
import com.fendetra.commonmodule.bean.response.SimpleResponse
import com.fendetra.corgi.http.HttpHelper
import com.fendetra.corgi.http.MyBaseHttpRequestCallback

import java.util.Date

import kotlinx.android.synthetic.main.activity_account_identify.*

import org.jetbrains.anko.backgroundDrawable
import org.jetbrains.anko.onClick

/**
 * @ClassName: AccountIdentifyActivity
 * @Description: 更换手机号流程1：验证手机号 验证码
 */
class AccountIdentifyActivity : BaseActivity() {
    /**
     * Countdown length in seconds; it becomes 60 * 1000 = 60000 ms for MyTimer, with a tick every
     * 1000 ms.
     */
    internal var time = 60
    /**
     * Set true by MyTimer.onTick and false by MyTimer.onFinish; the get-code click does nothing
     * while it is true.
     */
    internal var onTick = false
    var timer: MyTimer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_account_identify)
        //设置为变量
        timer =
            MyTimer(time * 1000L, 1000)
        // Confirm starts unclickable; the watcher below enables it and swaps its background once
        // at least four characters are entered.
        tv_confirm.isClickable = false

        title_bar.setLeftClickListener {
            finish()
        }
        et_code.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (s.toString().length >= 4) {
                    tv_confirm.isClickable = true
                    tv_confirm.setBackgroundResource(R.drawable.btn_choose)
                } else {
                    tv_confirm.isClickable = false
                    tv_confirm.setBackgroundResource(R.drawable.btn_choose_disable)
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })
        btn_get_code.onClick {
            if (!onTick) {
                // Second guard, based on the stored timestamp. If the last stamp was 10:00:00 and
                // the tap is at 10:00:45, the gap is 45000 ms, which is not over 60000, so no
                // request is made. If the key is missing, the default 0 makes the gap the full
                // epoch time, so the request goes ahead.
                if ((Date().time - PreferencesUtils.getLong(mContext, "SMS_CODE", 0)) > 60 * 1000) {
                    // The stamp is saved before the request is sent, so the one-minute block
                    // applies even if sending fails.
                    PreferencesUtils.putLong(mContext, "SMS_CODE", Date().time)
                    getCode()
                    timer?.start()
                }

            }

        }
        tv_confirm.onClick {
            showLoading()
            // Posts the number from the extra in both the first and third arguments, plus the
            // typed code and 2002. The loading view shown just before is hidden in onFinish,
            // whether the call succeeds or fails.
            HttpHelper.getInstance()
                .postLogin(
                    intent.getStringExtra("mobile"),
                    et_code.text.toString(),
                    intent.getStringExtra("mobile"),
                    2002,
                    object : MyBaseHttpRequestCallback<AccountBeanResponse>() {
                        override fun onLogicSuccess(t: AccountBeanResponse?) {
                            super.onLogicSuccess(t)
                            // This activity is not finished here, so pressing back on the next
                            // screen returns to it.
                            startActivity(
                                Intent(
                                    mContext,
                                    AccountModifyMobileActivity::class.java
                                )
                            )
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
        tv_confirm.isClickable = false

    }


    override fun onDestroy() {
        // Stops the countdown so its callbacks no longer touch this activity's views after it is
        // destroyed.
        timer?.cancel()
        super.onDestroy()
    }

    //倒计时 获取验证码
    inner class MyTimer(millisInFuture: Long, countDownInterval: Long) :
        CountDownTimer(millisInFuture, countDownInterval) {
        override fun onFinish() {
            onTick = false
            btn_get_code.setText("获取验证码")
            btn_get_code.setTextColor(resources.getColor(R.color.white))
            btn_get_code.isClickable = true
            btn_get_code.backgroundDrawable = resources.getDrawable(R.drawable.btn_choose)
        }

        override fun onTick(millisUntilFinished: Long) {
            onTick = true
            // Integer division truncates the remaining time: 59999 ms left shows "59S后获取".
            btn_get_code.setText("" + millisUntilFinished / 1000 + "S后获取")
            btn_get_code.setTextColor(resources.getColor(R.color.black_99))
            btn_get_code.isClickable = false
            btn_get_code.backgroundDrawable = resources.getDrawable(R.drawable.btn_unchoose)
        }
    }


    //发送手机验证码
    private fun getCode() {
        HttpHelper.getInstance()
            .getCode(
                intent.getStringExtra("mobile"),
                object : MyBaseHttpRequestCallback<SimpleResponse>() {
                    // Only the base handling runs; the countdown was already started by the click,
                    // whatever the result.
                    override fun onSuccess(t: SimpleResponse?) {
                        super.onSuccess(t)
                    }
                })
    }


}

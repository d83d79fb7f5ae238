/*
 * Drives the screen where the user enters an SMS verification code to change the account's mobile
 * number. A 60-second MyTimer countdown starts as soon as the screen is created. Its ticks set the
 * onTick flag and grey out the get-code button, and its finish clears the flag and restores the
 * button. A resend request goes out only when no countdown is running and the send time stored in
 * preferences is more than a minute old. Confirm becomes usable after four characters are typed,
 * and a successful update opens EntryInformationActivity and closes this screen.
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
import com.fendetra.corgi.R
import com.fendetra.commonmodule.bean.response.SimpleResponse
import com.fendetra.corgi.http.HttpHelper
import com.fendetra.corgi.http.MyBaseHttpRequestCallback

import java.util.Date

import kotlinx.android.synthetic.main.activity_account_identify_code.*

import org.jetbrains.anko.backgroundDrawable
import org.jetbrains.anko.onClick

class AccountModifyMobileCodeActivity : BaseActivity() {
    internal var time = 60
    var timer: MyTimer? = null
    /**
     * Set on every tick and cleared on finish; the get-code click handler ignores taps while it is
     * true.
     */
    internal var onTick: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_account_identify_code)
        title_bar.setLeftClickListener({
            finish()
        })
        timer = MyTimer((time * 1000).toLong(), 1000)
        // Starting here means the get-code button stays disabled for the first minute after the
        // screen opens.
        timer?.start()
        tv_confirm.isClickable = false

        et_code.addTextChangedListener(object :TextWatcher{
            override fun afterTextChanged(s: Editable?) {
                // Four or more characters enables confirm; for example "123" keeps it disabled
                // with the disabled background.
                if (s.toString().length >= 4){
                    tv_confirm.isClickable = true
                    tv_confirm.setBackgroundResource(R.drawable.btn_choose)
                }else{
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
                // Last send time in epoch milliseconds, defaulting to 0 when nothing is stored, so
                // the very first check passes.
                var oldTime = PreferencesUtils.getLong(getMContext(), "SMS_CODE", 0)
                var newDate = Date()
                // For example, a stored send at 10:00:00 and a tap at 10:00:45 give 45000, which
                // is not above 60000, so the tap does nothing.
                if (newDate.time - oldTime > 60 * 1000) {
                    // Stored before the request is sent, so a request that fails still counts
                    // toward the one-minute gap.
                    PreferencesUtils.putLong(getMContext(), "SMS_CODE", newDate.time)
                    getCode()
                    timer?.start()
                }
            }
        }

        tv_confirm.onClick {
            HttpHelper.getInstance().postUpdateUserMobile(intent.getStringExtra("mobile"),et_code.text.toString(),intent.getStringExtra("mobile"),object :MyBaseHttpRequestCallback<AccountBeanResponse>(){
                override fun onLogicSuccess(t: AccountBeanResponse?) {
                    super.onLogicSuccess(t)
                    startActivity(Intent(getMContext(), EntryInformationActivity::class.java))
                    finish()
                }

                override fun onFailure(errorCode: Int, msg: String?) {
                    super.onFailure(errorCode, msg)
                }
            })
        }
        // Registering a click listener makes an Android view clickable, so confirm is switched off
        // again here until the code length check enables it.
        tv_confirm.isClickable = false
    }

    override fun onDestroy() {
        // Cancelled before the activity is torn down so later ticks do not update views of a
        // destroyed screen.
        timer?.cancel()
        super.onDestroy()
    }

    private fun getCode() {
        HttpHelper.getInstance().getCode(intent.getStringExtra("mobile"), object : MyBaseHttpRequestCallback<SimpleResponse>() {
            override fun onSuccess(t: SimpleResponse?) {
                super.onSuccess(t)
            }
        })
    }

    inner class MyTimer(millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {
        override fun onFinish() {
            onTick = false
            btn_get_code.text = "获取验证码"
            btn_get_code.setTextColor(resources.getColor(R.color.white))
            btn_get_code.isClickable = true
            btn_get_code.backgroundDrawable = resources.getDrawable(R.drawable.btn_choose)

        }

        override fun onTick(millisUntilFinished: Long) {
            onTick = true
            // Integer division truncates, so 59400 ms remaining shows as 59.
            btn_get_code.text = (millisUntilFinished / 1000).toString() + "S后获取"
            btn_get_code.setTextColor(resources.getColor(R.color.black_99))
            btn_get_code.isClickable = false
            btn_get_code.backgroundDrawable = resources.getDrawable(R.drawable.btn_unchoose)

        }
    }
}

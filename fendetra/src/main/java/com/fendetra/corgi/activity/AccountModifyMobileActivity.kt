/*
 * Second step of changing the mobile number: it takes the new number, sends an SMS code to it,
 * then opens AccountModifyMobileCodeActivity with that number and closes itself.
 */
package com.fendetra.corgi.activity

import android.os.Bundle

import com.fendetra.commonmodule.activity.BaseActivity
import com.fendetra.commonmodule.util.PreferencesUtils
import com.fendetra.commonmodule.util.ToastUtil
import com.fendetra.corgi.R
import com.fendetra.commonmodule.bean.response.SimpleResponse
import com.fendetra.corgi.http.HttpHelper
import com.fendetra.corgi.http.MyBaseHttpRequestCallback

import java.util.Date

import kotlinx.android.synthetic.main.activity_account_identify_mobile.*

import org.jetbrains.anko.intentFor
import org.jetbrains.anko.onClick

class AccountModifyMobileActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_account_identify_mobile)


        btn_get_code.onClick {
            // Only the length is checked. Input under 11 characters is rejected, while longer or
            // non-digit text is sent as is.
            if (et_phone_number.text.toString().length < 11) {
                ToastUtil.showToast(mContext, "请填写正确的手机号码")
                return@onClick
            }
            // Writes the same preference key that AccountIdentifyActivity reads, before the
            // request, so its one-minute limit counts from this tap.
            PreferencesUtils.putLong(mContext, "SMS_CODE", Date().time)
            HttpHelper.getInstance()
                .getCode(
                    et_phone_number.text.toString(),
                    object : MyBaseHttpRequestCallback<SimpleResponse>() {
                        override fun onSuccess(t: SimpleResponse?) {
                            super.onSuccess(t)
                            // The number is read from the field when the success callback runs and
                            // is passed on as the "mobile" extra.
                            startActivity(
                                intentFor<AccountModifyMobileCodeActivity>()
                                    .putExtra("mobile", et_phone_number.text.toString())
                            )
                            // Finishing here means back from the code screen skips this one.
                            finish()
                        }
                    })
        }
    }
}

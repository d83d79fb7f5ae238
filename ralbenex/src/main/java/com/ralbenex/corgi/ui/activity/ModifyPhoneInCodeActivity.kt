/*
 * Lets the user confirm a phone number change with an SMS code. The area code and number come in
 * as intent extras and are shown on screen. A text watcher turns the confirm button on once the
 * code field is long enough. The send button asks the server for a code. The confirm button sends
 * the combined phone, the typed code and the app's version code through a login request, and on
 * success the user is logged out.
 */
package com.ralbenex.corgi.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher

import androidx.core.content.pm.PackageInfoCompat
import androidx.core.os.bundleOf

import com.ralbenex.corgi.R
import com.ralbenex.corgi.databinding.ActivityModifyPhoneInCodeBinding
import com.ralbenex.corgi.http.entity.ReqLogin
import com.ralbenex.corgi.http.requestHttpByFlow
import com.ralbenex.corgi.http.service.ApiService
import com.ralbenex.corgi.module.basic.activity.BasicBindingActivity
import com.ralbenex.corgi.module.basic.extensions.user.buildPhone
import com.ralbenex.corgi.module.basic.extensions.view.startCountDown
import com.ralbenex.corgi.module.basic.repository.UserRepo
import com.ralbenex.libs.util.application
import com.ralbenex.libs.util.topActivity
import com.ralbenex.libs.util.toast

class ModifyPhoneInCodeActivity : BasicBindingActivity<ActivityModifyPhoneInCodeBinding>() {

    companion object {
        /**
         * Uses the current top activity as the context, so an activity must be in the foreground.
         * The "code" and "phone" keys must match the ones the lazy properties read.
         */
        fun start(code: String, phone: String) {
            val context: Context = topActivity
            Intent(context, ModifyPhoneInCodeActivity::class.java)
                .putExtras(bundleOf("code" to code, "phone" to phone))
                .let { context.startActivity(it) }
        }
    }

    //区号
    private val code by lazy(LazyThreadSafetyMode.NONE) { intent?.extras?.get("code") as? String ?: "" }

    //手机号
    private val phone by lazy(LazyThreadSafetyMode.NONE) { intent?.extras?.get("phone") as? String ?: "" }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setToolbar("输入验证码")

        binding.textEnteredPhoneNo.text = "您输入的号码为 $code $phone"
        binding.inputSmsCode.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                checkEnter()
            }
        })

        binding.btnSendSmsCode.setOnClickListener { sendCodeByServer() }
        binding.btnConfirmByCode.setOnClickListener { requestModifyByServer() }

        // The watcher only fires on edits, so this call sets the first state: an empty field has
        // length 0, below 4, so the button starts off.
        checkEnter()
    }

    private fun checkEnter() {
        // For example, "123" gives length 3, so the button is off and dimmed to 0.8. "1234" turns
        // it on at full opacity. The text is not trimmed here, so spaces count toward the four.
        val pass = (binding.inputSmsCode.text?.length ?: 0) >= 4
        binding.btnConfirmByCode.isEnabled = pass
        binding.btnConfirmByCode.alpha = if (pass) 1.0f else 0.8f
    }

    private fun sendCodeByServer() {
        // The button countdown starts only after the request succeeds. A failure shows the server
        // message as a toast.
        requestHttpByFlow(
            { sendCode(buildPhone(code, phone)) },
            onStart = { showLoadingView() },
            onSuccess = {
                binding.btnSendSmsCode.run { startCountDown(this@ModifyPhoneInCodeActivity, onTick = { time -> text = "${time}S后获取" }, onFinish = { text = getString(R.string.send_sms_code) }) }
            },
            onFailure = { _, message ->
                toast(message)
            },
            onFinish = { showContentView() }
        )
    }

    /**
     * On success a toast tells the user to log in again, and UserRepo.logout() ends the session.
     */
    private fun requestModifyByServer() {
        requestHttpByFlow(
            {
                // A Kotlin variable is not in scope in its own initializer, so the phone on the
                // right is still the intent-extra property. The new local holds the combined
                // number.
                val phone = buildPhone(code, phone)
                val sms = binding.inputSmsCode.text.toString().trim()
                // Reads this app's version code as a long from the package manager and sends it as
                // a string.
                val appCode = application.run { PackageInfoCompat.getLongVersionCode(packageManager.getPackageInfo(packageName, 0)) }.toString()
                val req = ReqLogin(phone, sms, "", appCode)
                login(req)
            },
            onStart = { showLoadingView() },
            onSuccess = {
                toast("修改成功！请重新登录")
                UserRepo.logout()
            },
            onFailure = { _, message ->
                toast(message)
            },
            onFinish = { showContentView() }
        )
    }

}

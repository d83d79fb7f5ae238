/*
 * Runs the login screen, which offers two routes: a phone number with an SMS code, or a one-tap
 * quick login through AliyunMobileAuthService that returns a token. Taps and text edits become
 * LoginViewAction dispatches on the view model. State fields come back through observeState and
 * rewrite the views, while one-off LoginViewEvent values drive the loading views, toasts, the
 * resend countdown, tracking and navigation. After either login succeeds, the screen opens
 * UserInfoInitActivity when UserRepo.isCompletedInfo() is false. Otherwise it dispatches GetInfo
 * and opens MainActivity once GetInfoSuccess arrives.
 */
package com.ralbenex.corgi.ui.activity.login

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher

import androidx.core.os.bundleOf

import com.ralbenex.corgi.R
import com.ralbenex.corgi.databinding.ActivityLoginBinding
import com.ralbenex.corgi.module.basic.activity.BasicMviActivity
import com.ralbenex.corgi.module.basic.extensions.clause.clauseByPhoneLogin
import com.ralbenex.corgi.module.basic.extensions.view.startCountDown
import com.ralbenex.corgi.module.basic.repository.CacheRepo
import com.ralbenex.corgi.module.basic.repository.UserRepo
import com.ralbenex.corgi.track.TrackEvent
import com.ralbenex.corgi.track.track
import com.ralbenex.corgi.ui.activity.MainActivity
import com.ralbenex.corgi.ui.activity.UserInfoInitActivity
import com.ralbenex.corgi.ui.dialog.UserNeedKnowDialog
import com.ralbenex.libs.ui.mvi.observeEvent
import com.ralbenex.libs.ui.mvi.observeState
import com.ralbenex.libs.util.toast
import com.ralbenex.libs.util.design.selector
import com.ralbenex.service.aliyun.mobileauth.AliyunMobileAuthService

class LoginActivity : BasicMviActivity<LoginViewModel, ActivityLoginBinding>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun initView() {
        binding.textClause.clauseByPhoneLogin()
        binding.textCode.setOnClickListener {
            // The dialog lists codeInfo strings, and index i is read back from the same
            // CacheRepo.mobileCodes list, so that list must keep its order while the dialog is
            // open. The chosen code is written to the view and also dispatched with its maxLength,
            // so the view model's state matches what is shown.
            selector(CacheRepo.mobileCodes.map { it.codeInfo }) { dialogInterface, i ->
                binding.textCode.text = CacheRepo.mobileCodes[i].code
                viewModel.dispatch(LoginViewAction.UpdatePhoneNoCode(CacheRepo.mobileCodes[i].code))
                viewModel.dispatch(LoginViewAction.UpdatePhoneNoMaxLength(CacheRepo.mobileCodes[i].maxLength))
                dialogInterface.dismiss()
            }
        }
        binding.btnQuick.setOnClickListener {
            val param = AliyunMobileAuthService.Params(
                "https://www.legal.example/agreement",
                "https://www.legal.example/privacy"
            )
            // onSuccess does not close the auth page; it only hands the token to the view model.
            // The page is closed later in the LoginQuickSuccess or LoginQuickFailure handlers, so
            // it stays up while the server login runs. Switching to another method, finishing or
            // failing closes it at once.
            AliyunMobileAuthService.get.requestLoginToken(this, param, object :
                AliyunMobileAuthService.Callback {
                override fun onSwitchOther() {
                    AliyunMobileAuthService.get.quitLogin()
                }

                override fun onFinish() {
                    AliyunMobileAuthService.get.quitLogin()
                }

                override fun onSuccess(token: String) {
                    viewModel.dispatch(LoginViewAction.LoginByQuick(token))
                }

                override fun onFailed() {
                    AliyunMobileAuthService.get.quitLogin()
                }
            })
        }
        binding.inputPhone.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
            // Every edit is sent as the whole current string, not as a change. The phoneNo
            // observer writes text back into this same field, and that write fires this watcher
            // again with the same value.
            override fun afterTextChanged(s: Editable?) {
                viewModel.dispatch(LoginViewAction.UpdatePhoneNo(s.toString()))
            }
        })
        binding.inputSmsCode.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                viewModel.dispatch(LoginViewAction.UpdateSmsCode(s.toString()))
            }
        })
        binding.btnSendSmsCode.setOnClickListener {
            viewModel.dispatch(LoginViewAction.SendSmsCode)
        }
        binding.btnLogin.setOnClickListener {
            // Code login only goes ahead with the clause box ticked. Otherwise the notice dialog
            // is shown: agreeing ticks the box and logs in, declining only closes the dialog, and
            // the dialog is dismissed in both cases.
            when(binding.checkClause.isChecked) {
                true -> viewModel.dispatch(LoginViewAction.Login)
                else -> UserNeedKnowDialog.Builder(this)
                    .setAgreeListener { dialog, _, agree ->
                        if (agree) {
                            binding.checkClause.isChecked = true
                            viewModel.dispatch(LoginViewAction.Login)
                        }
                        dialog.dismiss()
                    }.build().show()
            }
        }

        // Seeds the view model with the default country code when the view is built, so the state
        // holds a code before the user ever opens the selector.
        viewModel.dispatch(LoginViewAction.UpdatePhoneNoCode(CacheRepo.defaultMobileCode.code))
    }

    override fun initViewStates() {
        viewModel.viewStates.run {
            observeState(this@LoginActivity, LoginViewState::phoneNoCode) { binding.textCode.text = it }
            observeState(this@LoginActivity, LoginViewState::phoneNo) {
                binding.inputPhone.setText(it)
                // setText leaves the cursor at the start, so it is moved to the end of the new
                // text, for example to 11 for an 11-digit number.
                binding.inputPhone.setSelection(it.length)
            }
            observeState(this@LoginActivity, LoginViewState::smsCode) {
                binding.inputSmsCode.setText(it)
                binding.inputSmsCode.setSelection(it.length)
            }
            observeState(this@LoginActivity, LoginViewState::isLoginEnable) {
                binding.btnLogin.isEnabled = it
                // A disabled button stays visible but dimmed to 0.8 alpha rather than being
                // hidden.
                binding.btnLogin.alpha = if (it) 1.0f else 0.8f
            }
        }
    }

    override fun initViewEvents() {
        viewModel.viewEvents.observeEvent(this) {
            when (it) {
                is LoginViewEvent.ShowLoading -> showLoadingView()
                is LoginViewEvent.ShowContent -> showContentView()
                is LoginViewEvent.Toast -> toast(it.message)

                is LoginViewEvent.SendSmsCodeSuccess -> binding.btnSendSmsCode.startCountDown(
                    this@LoginActivity,
                    onTick = { t -> text = "${t}S后获取" },
                    onFinish = { text = getString(R.string.send_sms_code) }
                )
                is LoginViewEvent.LoginSuccess -> {
                    track(TrackEvent.LoginByCode, mapOf("success" to "1"))
                    // When the profile is complete, user info is fetched first, and navigation
                    // waits for GetInfoSuccess. An incomplete profile goes straight to the setup
                    // screen, and this screen is finished.
                    if (UserRepo.isCompletedInfo()) viewModel.dispatch(LoginViewAction.GetInfo)
                    else {
                        startActivity(Intent(this@LoginActivity, UserInfoInitActivity::class.java).putExtras(bundleOf()))
                        finish()
                    }
                }
                is LoginViewEvent.LoginQuickSuccess -> {
                    track(TrackEvent.LoginByQuick, mapOf("success" to "1"))
                    if (UserRepo.isCompletedInfo()) viewModel.dispatch(LoginViewAction.GetInfo)
                    else {
                        startActivity(Intent(this@LoginActivity, UserInfoInitActivity::class.java).putExtras(bundleOf()))
                        finish()
                    }
                    // Runs after the navigation choice on both branches and closes the quick-login
                    // auth page that was left open in onSuccess.
                    AliyunMobileAuthService.get.quitLogin()
                }
                is LoginViewEvent.GetInfoSuccess -> {
                    startActivity(Intent(this@LoginActivity, MainActivity::class.java).putExtras(bundleOf()))
                    finish()
                }

                is LoginViewEvent.LoginFailure -> {
                    toast(it.message)
                    // Code login failures are tracked with the server message. Quick-login
                    // failures below are only toasted, and they close the auth page instead.
                    track(TrackEvent.LoginByCode, mapOf("success" to "0", "error" to it.message))
                }
                is LoginViewEvent.LoginQuickFailure -> {
                    toast(it.message)
                    AliyunMobileAuthService.get.quitLogin()
                }
            }
        }
    }
}

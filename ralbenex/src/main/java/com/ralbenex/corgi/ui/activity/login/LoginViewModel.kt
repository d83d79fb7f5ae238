/*
 * Drives the login screen as a one-way state and event model: the view sends LoginViewAction
 * values to dispatch, which either edits a form field in the LoginViewState flow or starts a
 * request through requestHttpByFlow. SendSmsCode and Login carry no data, so they read the phone
 * code, number and SMS code from the current state, and the update actions must come first. Each
 * request emits ShowLoading on start and ShowContent on finish, with a success or failure event
 * between, on the one-off viewEvents flow. Quick login chains three steps: look up the mobile
 * number from a token, get a verify token from AliyunMobileAuthService, then call loginByQuick. A
 * successful login is stored through UserRepo.
 */
package com.ralbenex.corgi.ui.activity.login

import androidx.core.content.pm.PackageInfoCompat
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralbenex.corgi.http.entity.ReqLogin
import com.ralbenex.corgi.http.entity.ResLogin
import com.ralbenex.corgi.http.entity.ResUserInfo
import com.ralbenex.corgi.http.requestHttpByFlow
import com.ralbenex.corgi.module.basic.extensions.user.buildPhone
import com.ralbenex.corgi.module.basic.repository.UserRepo
import com.ralbenex.libs.ui.mvi.SharedFlowEvents
import com.ralbenex.libs.ui.mvi.setEvent
import com.ralbenex.libs.ui.mvi.setState
import com.ralbenex.libs.util.application
import com.ralbenex.service.aliyun.mobileauth.AliyunMobileAuthService
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class LoginViewModel : ViewModel() {

    /**
     * Holds the form fields. Every update replaces the whole value with a copy, so collectors of
     * viewStates see each change as a new state.
     */
    private val _viewStates: MutableStateFlow<LoginViewState> by lazy { MutableStateFlow(LoginViewState()) }
    val viewStates = _viewStates.asStateFlow()

    /**
     * Carries one-off signals such as loading, toasts and navigation results, kept apart from the
     * persistent state.
     */
    private val _viewEvents = SharedFlowEvents<LoginViewEvent>()
    val viewEvents = _viewEvents.asSharedFlow()

    /**
     * Single entry point from the view. Each action maps to exactly one private handler, and only
     * SendSmsCode, Login, LoginByQuick and GetInfo start network work.
     */
    fun dispatch(viewAction: LoginViewAction) {
        when (viewAction) {
            is LoginViewAction.UpdatePhoneNoMaxLength -> updatePhoneNoMaxLength(viewAction.maxLength)
            is LoginViewAction.UpdatePhoneNoCode -> updatePhoneNoCode(viewAction.code)
            is LoginViewAction.UpdatePhoneNo -> updatePhoneNo(viewAction.phoneNo)
            is LoginViewAction.UpdateSmsCode -> updateSmsCode(viewAction.smsCode)
            is LoginViewAction.SendSmsCode -> sendSmsCode()
            is LoginViewAction.Login -> login()
            is LoginViewAction.LoginByQuick -> getMobile(viewAction.token)
            is LoginViewAction.GetInfo -> getInfo()
        }
    }

    /**
     * The value is only stored in state; nothing in this class enforces it against phoneNo.
     */
    private fun updatePhoneNoMaxLength(maxLength: Int) {
        _viewStates.setState {
            copy(phoneNoMaxLength = maxLength)
        }

    }

    private fun updatePhoneNoCode(code: String) {
        _viewStates.setState {
            copy(phoneNoCode = code)
        }
    }

    private fun updatePhoneNo(phoneNo: String) {
        _viewStates.setState {
            copy(phoneNo = phoneNo)
        }
    }

    private fun updateSmsCode(smsCode: String) {
        _viewStates.setState {
            copy(smsCode = smsCode)
        }
    }

    /**
     * Builds the full number from the current phoneNoCode and phoneNo, so a field update
     * dispatched after this call is not included in the request.
     */
    private fun sendSmsCode() {
        requestHttpByFlow(
            request = { sendCode(buildPhone(_viewStates.value.phoneNoCode, _viewStates.value.phoneNo)) },
            onStart = { _viewEvents.setEvent(LoginViewEvent.ShowLoading) },
            onSuccess = { _viewEvents.setEvent(LoginViewEvent.SendSmsCodeSuccess) },
            onFailure = { _, errorMsg: String ->
                _viewEvents.setEvent(LoginViewEvent.Toast(errorMsg))
            },
            onFinish = { _viewEvents.setEvent(LoginViewEvent.ShowContent) }
        )
    }

    /**
     * The built phone number fills both the first and third ReqLogin arguments. The app's long
     * version code is sent as a string.
     */
    private fun login() {
        requestHttpByFlow<ResLogin>(
            request = {
                login(
                    ReqLogin(
                        buildPhone(_viewStates.value.phoneNoCode, _viewStates.value.phoneNo),
                        _viewStates.value.smsCode,
                        buildPhone(_viewStates.value.phoneNoCode, _viewStates.value.phoneNo),
                        PackageInfoCompat.getLongVersionCode(
                            application.packageManager.getPackageInfo(application.packageName, 0)
                        ).toString()
                    )
                )
            },
            onStart = { _viewEvents.setEvent(LoginViewEvent.ShowLoading) },
            onSuccess = { user ->
                user?.apply {
                    // Runs only for a non-null response. A null response throws instead of
                    // emitting LoginSuccess, so LoginSuccess means UserRepo.login has already run.
                    UserRepo.login(this)
                } ?: throw NullPointerException("登录失败，用户信息为空")
                _viewEvents.setEvent(LoginViewEvent.LoginSuccess)
            },
            onFailure = { _, errorMsg ->
                _viewEvents.setEvent(LoginViewEvent.LoginFailure(errorMsg))
            },
            onFinish = {
                _viewEvents.setEvent(LoginViewEvent.ShowContent)
            }
        )
    }

    /**
     * Named like the request call inside its lambda, but that inner call takes only the token and
     * returns the mobile value used below.
     */
    private fun getMobile(token: String) {
        requestHttpByFlow(
            request = {
                getMobile(token)
            },
            onStart = { _viewEvents.setEvent(LoginViewEvent.ShowLoading) },
            onSuccess = { mobile ->
                mobile?.apply {
                    // Starts a second, callback-based step after the request's onSuccess has
                    // returned. onFinish can therefore emit ShowContent before loginByQuick emits
                    // its own ShowLoading.
                    AliyunMobileAuthService.get.requestVerifyToken(application, object : AliyunMobileAuthService.Callback {
                        override fun onSuccess(token: String) {
                            // The callback's token shadows the outer token parameter; this is the
                            // verify token from the auth service, not the one passed to getMobile.
                            loginByQuick(mobile, token)
                        }

                        override fun onFailed() {
                            // The auth callback does not run inside a coroutine, so the event is
                            // emitted in a coroutine on viewModelScope, which is cancelled with
                            // the ViewModel.
                            viewModelScope.launch {
                                _viewEvents.setEvent(LoginViewEvent.LoginQuickFailure("手机号校验失败将切换为其他登录方式"))
                            }
                        }
                    })
                } ?: throw NullPointerException("手机号异常将切换为其他登录方式")
            },
            onFailure = { _, errorMsg ->
                _viewEvents.setEvent(LoginViewEvent.LoginQuickFailure(errorMsg))
            },
            onFinish = {
                _viewEvents.setEvent(LoginViewEvent.ShowContent)
            }
        )
    }

    /**
     * Unlike login, this sends the version code as a Long in a plain map rather than as a string
     * in a request object.
     */
    private fun loginByQuick(mobile: String, token: String) {
        requestHttpByFlow<ResLogin>(
            request = {
                mobileLogin(
                    mutableMapOf(
                        "telNo" to mobile,
                        "jwt" to token,
                        "version" to PackageInfoCompat.getLongVersionCode(
                            application.packageManager.getPackageInfo(application.packageName, 0)
                        )
                    )
                )
            },
            onStart = { _viewEvents.setEvent(LoginViewEvent.ShowLoading) },
            onSuccess = { user ->
                user?.apply {
                    // Same null rule as password login, but success emits LoginQuickSuccess so the
                    // view can tell which path finished.
                    UserRepo.login(this)
                } ?: throw NullPointerException("登录失败，用户信息为空")
                _viewEvents.setEvent(LoginViewEvent.LoginQuickSuccess)
            },
            onFailure = { _, errorMsg ->
                _viewEvents.setEvent(LoginViewEvent.LoginQuickFailure(errorMsg))
            },
            onFinish = {
                _viewEvents.setEvent(LoginViewEvent.ShowContent)
            }
        )
    }

    /**
     * Stores the profile through UserRepo.saveUserInfo before GetInfoSuccess is emitted. A null
     * body throws instead of emitting GetInfoSuccess.
     */
    private fun getInfo() {
        requestHttpByFlow(
            request = { getUserDetail() },
            onStart = { _viewEvents.setEvent(LoginViewEvent.ShowLoading) },
            onSuccess = { userInfo ->
                userInfo?.apply {
                    UserRepo.saveUserInfo(this)
                } ?: throw NullPointerException("获取用户信息失败")
                _viewEvents.setEvent(
                    LoginViewEvent.GetInfoSuccess
                )
            },
            onFailure = { _, errorMsg ->
                _viewEvents.setEvent(LoginViewEvent.Toast(errorMsg))
            },
            onFinish = {
                _viewEvents.setEvent(LoginViewEvent.ShowContent)
            }
        )
    }
}

/*
 * Wraps a phone-number authentication SDK for two flows: a one-tap login auth page, and a verify
 * token fetched without that page. requestLoginToken stores the params and callback in fields of
 * the single shared instance. It then builds loginAuthHelper with its token listener in initSdk,
 * styles the page in initStyle (which reads params) and requests the login token. Login results
 * reach the stored Callback, while requestVerifyToken uses its own helper and the callback passed
 * to it. quitLogin closes the page and drops both helpers, so the next request starts from fresh
 * helpers.
 */
package com.ralbenex.service.aliyun.mobileauth

import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.Resources
import android.graphics.Color
import android.os.Build
import android.view.Gravity
import android.view.View
import androidx.core.content.ContextCompat
import com.mobile.auth.gatewayauth.AuthRegisterXmlConfig
import com.mobile.auth.gatewayauth.AuthUIConfig
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper
import com.mobile.auth.gatewayauth.PreLoginResultListener
import com.mobile.auth.gatewayauth.TokenResultListener
import com.mobile.auth.gatewayauth.model.TokenRet
import com.mobile.auth.gatewayauth.ui.AbstractPnsViewDelegate
import com.ralbenex.libs.util.px2Dp
import com.ralbenex.libs.util.toast
import com.ralbenex.libs.util.logger.LogLevel
import com.ralbenex.libs.util.logger.isIgnorable
import com.ralbenex.libs.util.logger.log
import com.ralbenex.libs.util.logger.simpleClassName

/**
 * Only the private constructor exists, so every caller goes through the companion and shares the
 * same params, helpers and callback.
 */
class AliyunMobileAuthService private constructor() {
    companion object {
        /**
         * Created on first access under a lock, so concurrent first callers still get one
         * instance.
         */
        val get: AliyunMobileAuthService by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { AliyunMobileAuthService() }
    }

    /**
     * Both URLs become the targets of the two agreement links in the auth page's privacy line.
     */
    data class Params(
        val userAgreementUrl: String,
        val privacyPolicyUrl: String
    )

    /**
     * onSwitchOther and onFinish have empty defaults; implementers must supply onSuccess and
     * onFailed.
     */
    interface Callback {
        fun onSwitchOther() {}
        fun onSuccess(token: String)
        fun onFinish() {}
        fun onFailed()
    }

    private val secretInfo = "YOUR_AUTH_SDK_INFO"
    /**
     * Passed unchanged to getLoginToken, accelerateVerify and getVerifyToken.
     */
    private val timeout = 5000

    /**
     * Set only in requestLoginToken, before initStyle reads it; calling initStyle earlier would
     * throw UninitializedPropertyAccessException.
     */
    private lateinit var params: Params
    private var loginAuthHelper: PhoneNumberAuthHelper? = null
    private var verifyTokenHelper: PhoneNumberAuthHelper? = null
    /**
     * Read only by the login flow; each requestLoginToken replaces it, so an earlier caller stops
     * receiving login results.
     */
    private var callback: Callback? = null

    /**
     * The order matters: initSdk creates loginAuthHelper, initStyle configures it and needs
     * params, and only then is the token requested.
     */
    fun requestLoginToken(context: Context, params: Params, callback: Callback) {
        this.params = params
        this.callback = callback

        // 初始化一键登录
        initSdk(context)

        // 初始化授权页样式
        initStyle(context)

        // 接口调用
        loginAuthHelper?.getLoginToken(context, timeout)
    }

    /**
     * Builds its own helper and listener, and reports to the callback argument rather than the
     * stored field, so it does not disturb a pending login callback.
     */
    fun requestVerifyToken(context: Context, callback: Callback) {
        val listener: TokenResultListener = object : TokenResultListener {

            // onSuccess fires only when the code is "600000" and the token is non-empty; a parse
            // exception goes to onFailed.
            override fun onTokenSuccess(s: String) {
                try {
                    val ret = TokenRet.fromJson(s)
                    if ("600000" == ret.code) {
                        if (ret.token.isNotEmpty()) callback.onSuccess(ret.token)
                    }
                } catch (e: Exception) {
                    callback.onFailed()
                    e.printStackTrace()
                }
                // Runs after both outcomes, so the listener is detached and the loading state
                // cleared once per response.
                verifyTokenHelper?.setAuthListener(null)
                verifyTokenHelper?.hideLoginLoading()
            }

            override fun onTokenFailed(s: String) {
                callback.onFailed()
                verifyTokenHelper?.setAuthListener(null)
                verifyTokenHelper?.hideLoginLoading()
            }
        }
        // A new helper replaces any earlier verifyTokenHelper each time this method runs.
        verifyTokenHelper = PhoneNumberAuthHelper.getInstance(context, listener)
        verifyTokenHelper?.reporter?.setLoggerEnable(false)
        // The pre-verify listener's results are discarded; only the later getVerifyToken response
        // reaches the callback.
        verifyTokenHelper?.accelerateVerify(timeout, object : PreLoginResultListener {
            override fun onTokenSuccess(vendor: String) {
            }

            override fun onTokenFailed(vendor: String, errorMsg: String) {
            }
        })
        // The listener is attached again just before getVerifyToken, so the token result goes
        // through it.
        verifyTokenHelper?.setAuthListener(listener)
        verifyTokenHelper?.getVerifyToken(timeout)
    }

    /**
     * Hides loading and detaches the listener before closing the page, so late SDK events no
     * longer reach the login callbacks.
     */
    fun quitLogin() {
        loginAuthHelper?.hideLoginLoading()
        loginAuthHelper?.setAuthListener(null)
        loginAuthHelper?.quitLoginPage()
        // With both fields null, later `?.` calls on them do nothing until requestLoginToken or
        // requestVerifyToken builds new helpers.
        loginAuthHelper = null
        verifyTokenHelper = null
    }


    private fun initSdk(context: Context) {
        loginAuthHelper = PhoneNumberAuthHelper.getInstance(context, object : TokenResultListener {

            override fun onTokenSuccess(s: String?) {
                try {
                    val ret = TokenRet.fromJson(s)
                    // A null result from fromJson falls into the else branch, where ret.msg throws
                    // and the catch reports onFailed.
                    when (ret?.code) {
                        "600000" -> {
                            // The token is forwarded without the emptiness check used in
                            // requestVerifyToken.
                            callback?.onSuccess(ret.token)
                        }

                        "600024", "600001" -> {
                            // These two codes only clear the loading state and notify no callback.
                            loginAuthHelper?.hideLoginLoading()
                        }

                        else -> {
                            // Any other code shows the SDK's message and then reports onFailed.
                            context.toast(ret.msg)
                            callback?.onFailed()
                        }
                    }
                } catch (e: Exception) {
                    callback?.onFailed()
                    e.printStackTrace()
                }
                // Tag is the class name of the first caller frame that is not part of the logger
                val tag = Thread.currentThread().stackTrace.firstOrNull { !it.isIgnorable() }?.simpleClassName ?: ""
                log(LogLevel.DEBUG, tag, "*** 一键登录 onTokenSuccess ***", null)
            }

            // "700000" ends the flow through onFinish; any other parsed code shows a toast and
            // asks the caller to switch to another login method; an exception reports onFailed.
            override fun onTokenFailed(s: String?) {
                try {
                    val ret = TokenRet.fromJson(s)
                    when (ret?.code) {
                        "700000" -> {
                            callback?.onFinish()
                        }

                        else -> {
                            context.toast("一键登录失败将切换到其他登录方式")
                            callback?.onSwitchOther()
                        }
                    }
                } catch (e: Exception) {
                    callback?.onFailed()
                    e.printStackTrace()
                }
                // Tag is the class name of the first caller frame that is not part of the logger
                val tag = Thread.currentThread().stackTrace.firstOrNull { !it.isIgnorable() }?.simpleClassName ?: ""
                log(LogLevel.DEBUG, tag, "*** 一键登录 onTokenFailed ***\n$s", null)
            }
        })
        // SDK logging is turned off and secretInfo is registered here, before initStyle and
        // getLoginToken run.
        loginAuthHelper?.reporter?.setLoggerEnable(false)
        loginAuthHelper?.setAuthSDKInfo(secretInfo)
        // Each of the three listed UI codes ends in onFinish, and other codes are ignored; the
        // lambda's context parameter shadows the outer one.
        loginAuthHelper?.setUIClickListener { code, context, jsonString ->
            when (code) {
                "700000" -> callback?.onFinish()
                "700010" -> callback?.onFinish()
                "700011" -> callback?.onFinish()
            }
        }
    }

    /**
     * Applies the custom layout and UI settings to loginAuthHelper, so it must run after initSdk.
     */
    private fun initStyle(context: Context) {
        // API level 26 gets SCREEN_ORIENTATION_BEHIND; every other level uses sensor portrait.
        val screenOrientation =
            if (Build.VERSION.SDK_INT == 26) ActivityInfo.SCREEN_ORIENTATION_BEHIND
            else ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT

        // 自定义授权页控件
        loginAuthHelper?.removeAuthRegisterXmlConfig()
        // Removing earlier XML and view registrations first keeps repeated requestLoginToken calls
        // from stacking duplicate custom views.
        loginAuthHelper?.removeAuthRegisterViewConfig()
        loginAuthHelper?.addAuthRegisterXmlConfig(
            AuthRegisterXmlConfig.Builder()
                .setLayout(R.layout.service_aliyun_mobileauth_page, object : AbstractPnsViewDelegate() {
                    override fun onViewCreated(view: View) {
                        // The switch control only notifies the callback; the page is not closed
                        // here, and the caller can use quitLogin for that.
                        findViewById<View>(R.id.tv_switch).setOnClickListener {
                            callback?.onSwitchOther()
                        }
                    }
                }).build()
        )

        // The privacy alert width is the screen width converted by px2Dp, minus 40; for example,
        // if 1080 px converts to 360, the alert is 320 wide. Agreement link text uses #999999 as
        // the base color and #FFB436 for the links.
        loginAuthHelper?.setAuthUIConfig(
            AuthUIConfig.Builder()
                // 头部状态栏
                .setStatusBarHidden(false)
                .setStatusBarColor(Color.WHITE)
                .setLightColor(true)
                .setWebViewStatusBarColor(Color.WHITE)      //WebView状态栏
                // 导航栏
                .setNavHidden(true)
                .setNavReturnHidden(true)
                .setWebNavColor(Color.WHITE)
                .setWebNavTextColor(Color.parseColor("#333333"))
                .setWebNavReturnImgDrawable(ContextCompat.getDrawable(context, R.drawable.service_aliyun_mobileauth_ic_close_24))
                // logo
                .setLogoHidden(true)
                .setSloganHidden(true)
                .setNumberSizeDp(24)
                .setNumFieldOffsetY(120)
                .setNumberColor(Color.parseColor("#333333"))
                // 底部一键登陆按钮
                .setLogBtnOffsetY(180)
                .setLogBtnTextSizeDp(16)
                .setLogBtnTextColor(Color.WHITE)
                .setLogBtnMarginLeftAndRight(70)
                .setLogBtnBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.service_aliyun_mobileauth_login_btn_bg))
                // 底部选择运营商登录
                .setSwitchAccHidden(true)
                // -- 协议
                .setPrivacyBefore("我已阅读并同意")
                .setAppPrivacyOne("用户协议", params.userAgreementUrl)
                .setAppPrivacyTwo("隐私协议", params.privacyPolicyUrl)
                .setAppPrivacyColor(Color.parseColor("#999999"), Color.parseColor("#FFB436"))
                .setPrivacyTextSizeDp(12)
                .setLogBtnToastHidden(true)
                // 协议弹窗
                .setPrivacyAlertIsNeedShow(true)
                .setPrivacyAlertIsNeedAutoLogin(true)
                .setTapPrivacyAlertMaskCloseAlert(true)
                .setPrivacyAlertHeight(80)
                .setPrivacyAlertWidth(
                    px2Dp(Resources.getSystem().displayMetrics.widthPixels)
                            - 40
                )
                .setPrivacyAlertCornerRadiusArray(intArrayOf(20, 20, 20, 20))
                .setPrivacyAlertAlignment(Gravity.CENTER)
                .setPrivacyAlertBackgroundColor(Color.WHITE)
                // -- 协议弹窗：Mask
                .setPrivacyAlertMaskIsNeedShow(true)
                .setPrivacyAlertMaskAlpha(0.5f)
                // -- 协议弹窗：Title
                .setPrivacyAlertTitleContent("请阅读并同意以下条款")
                .setPrivacyAlertTitleTextSize(18)
                .setPrivacyAlertTitleColor(Color.parseColor("#333333"))
                // -- 协议弹窗：Content
                .setPrivacyAlertContentTextSize(16)
                .setPrivacyAlertContentVerticalMargin(20)
                .setPrivacyAlertContentHorizontalMargin(20)
                .setPrivacyAlertContentAlignment(Gravity.CENTER)
                .setPrivacyAlertContentColor(Color.parseColor("#FFB436"))
                .setPrivacyAlertContentBaseColor(Color.parseColor("#999999"))
                // -- 协议弹窗：Button
                .setPrivacyAlertBtnContent("同意并继续")
                .setPrivacyAlertBtnWidth(120)
                .setPrivacyAlertBtnHeigth(40)
                .setPrivacyAlertBtnTextSize(14)
                .setPrivacyAlertBtnVerticalMargin(10)
                .setPrivacyAlertBtnTextColor(Color.WHITE)
                .setPrivacyAlertBtnBackgroundImgDrawable(ContextCompat.getDrawable(context, R.drawable.service_aliyun_mobileauth_login_btn_bg))
                // -- 协议弹窗：Close
                .setPrivacyAlertCloseBtnShow(false)
                .setPrivacyAlertCloseImgWidth(15)
                .setPrivacyAlertCloseImgHeight(15)

                .setScreenOrientation(screenOrientation)
                .create()
        )

        // These helper-level settings are applied after setAuthUIConfig on the same helper, and
        // all of them come before getLoginToken in requestLoginToken.
        loginAuthHelper?.userControlAuthPageCancel()
        loginAuthHelper?.setAuthPageUseDayLight(false)
        loginAuthHelper?.closeAuthPageReturnBack(false)
        loginAuthHelper?.keepAuthPageLandscapeFullSreen(true)
        loginAuthHelper?.expandAuthPageCheckedScope(true)

    }
}

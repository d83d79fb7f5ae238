package com.fendetra.corgi.activity

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Route
import com.fendetra.commonmodule.ShareWxHelper
import com.fendetra.commonmodule.activity.BaseActivity
import com.fendetra.commonmodule.bean.AccountBean
import com.fendetra.commonmodule.bean.response.AccountBeanResponse
import com.fendetra.commonmodule.event.ConfirmChooseNumEvent
import com.fendetra.commonmodule.event.LoginSuccessEvent
import com.fendetra.commonmodule.util.DensityUtil
import com.fendetra.commonmodule.util.PreferencesUtils
import com.fendetra.commonmodule.util.ToastUtil
import com.fendetra.corgi.R
import com.fendetra.commonmodule.bean.response.SimpleResponse
import com.fendetra.corgi.constant.SharePrefrenceConstants
import com.fendetra.corgi.http.HttpHelper
import com.fendetra.corgi.http.MyBaseHttpRequestCallback
import com.fendetra.library_widget.pop.ChooseMobilePopup
import com.eightbitlab.rxbus.Bus
import com.eightbitlab.rxbus.registerInBus
import com.hyphenate.EMCallBack
import com.hyphenate.chat.EMClient
import com.lxj.xpopup.XPopup
import com.umeng.analytics.MobclickAgent

import org.jetbrains.anko.onClick

import java.util.Date

/**
 * <pre>
 *     desc   : 登陆页面
 * </pre>
 */

@Route(path = "/main/login")
class LoginActivity : BaseActivity() {
    var mHasSendMsg: Boolean = false
    internal var time = 60
    internal var onTick: Boolean = false
    internal var timer: MyTimer? = null
    var mConfirmPhone = ""
    var mAreaCode = "+86"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login_mobile)
        timer = MyTimer((time * 1000).toLong(), 1000)

        val subscribe = Bus.observe<LoginSuccessEvent>().subscribe {
            finish()
        }
        subscribe.registerInBus(this)

        var drawable = resources.getDrawable(R.mipmap.icon_triangle)//在xml中定义好的数据
        drawable.setBounds(0, 0, DensityUtil.dip2px(getMContext(), 8f), DensityUtil.dip2px(getMContext(), 5f))
        findViewById<TextView>(R.id.tv_triangle).setCompoundDrawables(null, null, drawable, null)                                               //组合控件调用setCompoundDrawables（）实现图片显示，这里选择在右边显示
        findViewById<TextView>(R.id.tv_triangle).onClick {
            var chooseMobilePopup = ChooseMobilePopup(this, mAreaCode)
            XPopup.Builder(this)
                .moveUpToKeyboard(false)
                .enableDrag(true)
                .isDestroyOnDismiss(true)
                .asCustom(chooseMobilePopup)
                .show()
        }

        Bus.observe<ConfirmChooseNumEvent>().subscribe {
            mAreaCode = it.numChoose
            findViewById<TextView>(R.id.tv_triangle).text = mAreaCode
        }.registerInBus(this)

        findViewById<LinearLayout>(R.id.ll_wechat_login).onClick {
            var shareWxHelper = ShareWxHelper()
            shareWxHelper.loginWeChat(mActivity)
        }

        findViewById<TextView>(R.id.btn_get_code).setBackgroundResource(R.drawable.btn_choose_disable)
        findViewById<EditText>(R.id.et_phone_number).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (mAreaCode != "+86" && (s?.length ?: 0) < 8 || mAreaCode == "+86" && (s?.length ?: 0) < 11) {
                    findViewById<TextView>(R.id.btn_get_code).setBackgroundResource(R.drawable.btn_choose_disable)
                } else if (!onTick) {
                    findViewById<TextView>(R.id.btn_get_code).setBackgroundResource(R.drawable.btn_choose)
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        findViewById<TextView>(R.id.btn_login).setBackgroundResource(R.drawable.btn_choose_disable)
        findViewById<EditText>(R.id.et_code).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if ((s?.length ?: 0) < 4 || findViewById<EditText>(R.id.et_phone_number).text.toString().length < 8) {
                    findViewById<TextView>(R.id.btn_login).setBackgroundResource(R.drawable.btn_choose_disable)
                } else {
                    findViewById<TextView>(R.id.btn_login).setBackgroundResource(R.drawable.btn_choose)
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        findViewById<TextView>(R.id.btn_get_code).onClick {
            if (!onTick) {
                val sendMsgTime = PreferencesUtils.getLong(getMContext(), "SMS_CODE", 0L)

                if (Date().time - sendMsgTime > 60 * 1000) {
                    if (mAreaCode == "+86") {
                        val mobile = findViewById<EditText>(R.id.et_phone_number).text.toString().trim()
                        if (mobile.length != 11) {
                            ToastUtil.showToast(mActivity, "手机号码不正确")
                            return@onClick
                        }
                    }
                    PreferencesUtils.putLong(getMContext(), "SMS_CODE", Date().time)
                    MobclickAgent.onEvent(getMContext(), "ACT_register")
                    showLoading()
                    val areaCode: String = if (mAreaCode != "+86") {
                        mAreaCode.replace("+", "") + "-"
                    } else {
                        ""
                    }
                    mConfirmPhone = areaCode + findViewById<EditText>(R.id.et_phone_number).text.toString().trim()
                    HttpHelper.getInstance().getCode(mConfirmPhone, object : MyBaseHttpRequestCallback<SimpleResponse>() {
                        override fun onSuccess(t: SimpleResponse?) {
                            super.onSuccess(t)
                            PreferencesUtils.putLong(getMContext(), "SMS_CODE", Date().time)
                        }

                        override fun onFailure(errorCode: Int, msg: String?) {
                            super.onFailure(errorCode, msg)
                            ToastUtil.showToast(mActivity, msg)
                        }

                        override fun onFinish() {
                            super.onFinish()
                            hideLoading()
                        }
                    })
                    timer?.start()
                    mHasSendMsg = true
                }
            }
        }

        findViewById<TextView>(R.id.btn_login).onClick {
            if (!mHasSendMsg) {
                ToastUtil.showToast(mContext, "请发送验证码")
                return@onClick
            }
            showLoading()
            HttpHelper.getInstance().postLogin(
                mConfirmPhone,
                findViewById<EditText>(R.id.et_code).text.toString(), mConfirmPhone, 2002,
                object : MyBaseHttpRequestCallback<AccountBeanResponse>() {
                override fun onLogicSuccess(t: AccountBeanResponse?) {
                    super.onLogicSuccess(t)
                    PreferencesUtils.putString(mContext, SharePrefrenceConstants.LOGIN_USERID_FILTER, t?.data?.userId)
                    PreferencesUtils.putString(mContext, SharePrefrenceConstants.LOGIN_USERID_JWT, t?.data?.jwt)
                    PreferencesUtils.putString(mContext, "userId", t?.data?.userId)
                    imLogin(t?.data?.userId!!)
                    t.data?.telNo = intent.getStringExtra("mobile")
                    if (t.data?.status == "0") {
                        mApplication.saveUserInfo(t.data!!)
                        startActivity(Intent(mContext, EntryInformationActivity::class.java))
                        finish()
                    } else {
                        PreferencesUtils.putBoolean(mContext, SharePrefrenceConstants.LOGIN_USER_INFORMATION_FINISH, true)
                        getSelfData(t.data!!)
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
    }

    override fun onDestroy() {
        timer?.cancel()
        super.onDestroy()
        Bus.unregister(this)
    }

    private fun imLogin(userId: String) {
        EMClient.getInstance().login("corgi" + userId, "IM_PASSWORD_PLACEHOLDER", object : EMCallBack {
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

    inner class MyTimer(millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {
        override fun onTick(millisUntilFinished: Long) {
            onTick = true
            findViewById<TextView>(R.id.btn_get_code).text = (millisUntilFinished / 1000).toString() + "S后获取"
            findViewById<TextView>(R.id.btn_get_code).setTextColor(resources.getColor(R.color.black_99))
            findViewById<TextView>(R.id.btn_get_code).setBackgroundDrawable(resources.getDrawable(R.drawable.btn_unchoose))
        }

        override fun onFinish() {
            onTick = false
            findViewById<TextView>(R.id.btn_get_code).text = "获取验证码"
            findViewById<TextView>(R.id.btn_get_code).setTextColor(resources.getColor(R.color.white))
            findViewById<TextView>(R.id.btn_get_code).setBackgroundDrawable(resources.getDrawable(R.drawable.btn_choose))
        }
    }

    private fun getSelfData(accountBean: AccountBean) {
        com.fendetra.commonmodule.http.HttpHelper.getInstance().postGetUserInfo(
            PreferencesUtils.getString(mContext, SharePrefrenceConstants.LOGIN_USERID_FILTER),
            "", object : MyBaseHttpRequestCallback<AccountBeanResponse>() {
            override fun onLogicSuccess(t: AccountBeanResponse?) {
                super.onLogicSuccess(t)
                val data = t?.data
                data?.telNo = accountBean.telNo
                data?.status = accountBean.status
                if (data != null && data.nickname !== null && data.nickname.isNotEmpty()) {
                    Thread(Runnable {
                        val pManager = EMClient.getInstance().pushManager()
                        pManager.updatePushNickname(data.nickname)
                    }).start()
                }
                imLogin(PreferencesUtils.getString(mContext, SharePrefrenceConstants.LOGIN_USERID_FILTER))
                mApplication.let {
                    if (it != null && data != null) {
                        it.saveUserInfo(data)
                    }
                }
                Bus.send(LoginSuccessEvent())
                PreferencesUtils.putBoolean(mContext, SharePrefrenceConstants.LOGIN_USER_CHARACTER_FINISH, true)
                startActivity(Intent(mContext, MainActivity::class.java))
                finish()
            }

            override fun onFailure(errorCode: Int, msg: String?) {
                super.onFailure(errorCode, msg)
                ToastUtil.showToast(mContext, msg)
            }
        })
    }
}

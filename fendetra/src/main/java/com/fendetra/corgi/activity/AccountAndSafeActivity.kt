/*
 * Drives the account-and-safety screen: it shows the user's phone number, opens identity
 * verification to change that number, and runs account cancellation. Cancellation goes through two
 * stacked popups before clearAccount is called, after which the user is logged out and the screen
 * closes. On creation, checkRegister asks the server for an unregister date. If a valid date comes
 * back, a popup offers to stop the pending cancellation. The click listener on tv_disable_account
 * is state that these flows swap between disable() and checkRegister().
 */
package com.fendetra.corgi.activity

import android.os.Bundle
import android.widget.RelativeLayout
import android.widget.TextView
import com.fendetra.commonmodule.activity.BaseActivity
import com.fendetra.commonmodule.util.ToastUtil
import com.fendetra.corgi.R
import com.fendetra.corgi.bean.response.PushStatusResponse
import com.fendetra.commonmodule.bean.response.SimpleResponse
import com.fendetra.corgi.http.HttpHelper
import com.fendetra.corgi.http.MyBaseHttpRequestCallback
import com.fendetra.corgi.util.ContextHelper
import com.fendetra.library_widget.layout.TitleBar
import com.fendetra.library_widget.pop.CancellationCenterPopup
import com.fendetra.library_widget.pop.CancellationConfirmPopup
import com.lxj.xpopup.XPopup
import com.umeng.analytics.MobclickAgent
import org.jetbrains.anko.onClick
import org.jetbrains.anko.startActivity
import java.util.Calendar

class AccountAndSafeActivity : BaseActivity() {

    var isUnregister: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_account_and_safe)
        val title_bar = this.findViewById<TitleBar>(R.id.title_bar)
        title_bar.setLeftClickListener {
            this.finish()
        }

        var tv_phone = this.findViewById<TextView>(R.id.tv_phone)
        // Shows a placeholder text when the stored number is null.
        tv_phone.setText(mApplication.userInfo.telNo ?: "未知");

        var ll_Number = this.findViewById<RelativeLayout>(R.id.ll_Number)
        ll_Number.onClick {
            // A null telNo makes return@onClick leave the handler, so the activity starts only
            // with a real number in the "mobile" extra.
            startActivity<AccountIdentifyActivity>(
                "mobile" to (this.mApplication.userInfo.telNo ?: return@onClick)
            )
        }

        var tv_disableaccount = this.findViewById<TextView>(R.id.tv_disable_account)
        tv_disableaccount.onClick {
            disable()
        }

        // Runs after the listeners are bound, so a reported pending cancellation can replace the
        // disable() listener set above.
        checkRegister()


    }

    /**
     * Only the second callback of the first popup goes further: it opens a second popup, and only
     * that popup's first callback calls clearAccount, giving two confirmations.
     */
    fun disable() {
        var popup = CancellationConfirmPopup(
            this@AccountAndSafeActivity,
            "注销账号",
            "注销会在7日内完成，",
            "期间登录可以取消注销。",
            "",
            "算了",
            "注销",
            {},
            {
                var popup = CancellationCenterPopup(this,
                    "是否注销账号", "", "", "注销", "取消",
                    {
                        HttpHelper.getInstance()
                            .clearAccount(object : MyBaseHttpRequestCallback<SimpleResponse>() {
                                override fun onFailure(errorCode: Int, msg: String?) {
                                    super.onFailure(errorCode, msg)
                                    ToastUtil.showToast(mContext, msg)
                                }

                                // On success it logs the analytics event, logs out with the notice
                                // text and closes this screen, in that order.
                                override fun onLogicSuccess(t: SimpleResponse?) {
                                    super.onLogicSuccess(t)
                                    MobclickAgent.onEvent(mContext, "ACT_writeoff")
                                    ContextHelper.getInstance()
                                        .logout("已注销,注销会在7日内完成,期间登录可以取消注销")
                                    finish();
                                }
                            })
                    },
                    {})
                XPopup.Builder(mContext)
                    .moveUpToKeyboard(false)
                    .enableDrag(true)
                    .isDestroyOnDismiss(true)
                    .asCustom(popup)
                    .show()
            }
        )


        // Both popups use the same builder options, and each is destroyed when dismissed.
        XPopup.Builder(mContext)
            .moveUpToKeyboard(false)
            .enableDrag(true)
            .isDestroyOnDismiss(true)
            .asCustom(popup)
            .show()
    }


    fun checkRegister() {
        HttpHelper.getInstance()
            .getPush(object : MyBaseHttpRequestCallback<PushStatusResponse>() {
                override fun onLogicSuccess(t: PushStatusResponse?) {
                    super.onLogicSuccess(t)
                    // Missing data, an empty date or a string that is not exactly four, two and
                    // two digits all return with no UI change. Passing the regex is what keeps the
                    // fixed substrings below in range and numeric.
                    if(t?.getData() != null) {
                        val res = t?.getData()!!
                        var date = res?.unregisterDate
                        if(date.isNullOrEmpty()){
                            return
                        }
                        if(!date.matches("\\d{4}-\\d{2}-\\d{2}".toRegex())){
                            return
                        }
                        var tv_disableaccount = this@AccountAndSafeActivity.findViewById<TextView>(R.id.tv_disable_account)
                        // While a cancellation is pending, tapping the label re-queries the status
                        // and shows this popup again instead of starting a new cancellation.
                        tv_disableaccount.setOnClickListener(){
                            checkRegister()
                        }

                        // Only the date fields are set, so cd keeps the current time of day, and
                        // MONTH is zero-based, hence the minus one.
                        var cd=Calendar.getInstance()
                        cd.set(Calendar.YEAR,res.unregisterDate!!.substring(0,4).toInt())
                        cd.set(Calendar.MONTH,res.unregisterDate!!.substring(5,7).toInt()-1)
                        cd.set(Calendar.DAY_OF_MONTH,res.unregisterDate!!.substring(8,10).toInt())

                        var now_cd= Calendar.getInstance()

                        // The millisecond gap is divided by 86,400,000 and truncated to whole
                        // days. Because now_cd is created just after cd, a date two days back
                        // gives 2 plus a few milliseconds, so day = 7 - 2 = 5. Today's date gives
                        // 7.
                        var day = 7-((now_cd.getTimeInMillis() -cd.getTimeInMillis()) / (1000*3600*24)).toInt()

                        //说正在注销
                        var popup = CancellationConfirmPopup(
                            this@AccountAndSafeActivity,
                            "注销中",
                            "账号注销中，",
                            "${day}日内可终止注销哦～",
                            "",
                            "取消注销",
                            "关闭",
                            {
                                //取消注销应该调用接口
                                HttpHelper.getInstance().cancelRegister(object :MyBaseHttpRequestCallback<SimpleResponse>(){
                                    // After the server confirms, the label is bound back to
                                    // disable() so a new cancellation can be started.
                                    override fun onLogicSuccess(t: SimpleResponse?) {
                                        super.onLogicSuccess(t)
                                        ToastUtil.showToast(this@AccountAndSafeActivity,"已解除注销")
                                        var tv_disableaccount = this@AccountAndSafeActivity.findViewById<TextView>(R.id.tv_disable_account)
                                        tv_disableaccount.setOnClickListener(){
                                            disable()
                                        }
                                    }
                                })
                            },
                            {
                                // The second callback only shows a warning toast and changes no
                                // state.
                                ToastUtil.showToast(this@AccountAndSafeActivity,"提示：注销后信息全部清空！")
                            })

                        // Shown with the same builder settings as the popups in disable().
                        XPopup.Builder(mContext)
                            .moveUpToKeyboard(false)
                            .enableDrag(true)
                            .isDestroyOnDismiss(true)
                            .asCustom(popup)
                            .show()
                    }
                }
            })
    }

}

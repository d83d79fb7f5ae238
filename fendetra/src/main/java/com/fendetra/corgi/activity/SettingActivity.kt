/*
 * Shows the settings screen. It fills labels with the user's nickname, the app version and the
 * cache size. Each row opens another screen, a web page, an upgrade check or the logout popup.
 * Clearing the cache deletes it at once; a delayed message on mHandler then reads the size again
 * and hides the loading indicator. onDestroy empties the handler queue, and the logout row opens a
 * two-button popup whose confirm button logs out.
 */
package com.fendetra.corgi.activity

import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.fendetra.commonmodule.activity.BaseActivity
import com.fendetra.corgi.R
import com.fendetra.corgi.util.ContextHelper
import com.fendetra.corgi.util.DataCleanManager
import com.fendetra.library_widget.layout.TitleBar
import com.fendetra.library_widget.pop.PopWindowHelper
import com.tencent.bugly.beta.Beta
import com.umeng.analytics.MobclickAgent
import org.jetbrains.anko.onClick
import org.jetbrains.anko.startActivity

//设置中心
@Route(path = "/kotlin/test")
class SettingActivity : BaseActivity() {

    /**
     * Handles any message it receives. It first resets tv_disk to "0KB" and then reads the size,
     * so if the read throws, the label keeps "0KB" and hideLoading still runs.
     */
    internal var mHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            findViewById<TextView>(R.id.tv_disk).text = "0KB"
            try {
                val totalCacheSize = DataCleanManager.getTotalCacheSize(mContext)
                findViewById<TextView>(R.id.tv_disk).text = totalCacheSize
            } catch (e: Exception) {
                e.printStackTrace()
            }
            hideLoading()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Passing null drops every queued message and callback on this handler, not only the
        // refresh with what 1.
        mHandler.removeCallbacksAndMessages(null)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setting)

        //显示用户名
        findViewById<TextView>(R.id.tv_account).text = mApplication.userInfo.nickname
        //版本号
        findViewById<TextView>(R.id.tv_version).text = "2.0.2"

        //缓存
        findViewById<TextView>(R.id.tv_disk).text = DataCleanManager.getTotalCacheSize(mContext)

        //标题
        findViewById<TitleBar>(R.id.title_bar).setLeftClickListener { finish() }

        //账号和安全
        findViewById<FrameLayout>(R.id.fl_account).onClick {
            startActivity<AccountAndSafeActivity>() }

        //新消息通知
        findViewById<FrameLayout>(R.id.fl_message).onClick {
            startActivity<NewMessageActivity>()
        }

        //反馈
        findViewById<FrameLayout>(R.id.fl_feedback).onClick {
            startActivity<FeedBackActivity>()
        }

        //黑名单
        findViewById<FrameLayout>(R.id.fl_black).onClick {
            startActivity<BlackFlActivity>()
        }

        //用户协议
        findViewById<FrameLayout>(R.id.fl_user).onClick {
            // Passes the page title and address as the "title" and "url" extras; the privacy row
            // below uses the same two keys.
            startActivity<SingleWebPageActivity>("title" to "用户协议", "url" to "https://www.site.example/agreement")
        }

        //隐私政策
        findViewById<FrameLayout>(R.id.fl_self).onClick {
            startActivity<SingleWebPageActivity>("title" to "隐私政策", "url" to "https://www.site.example/privacy")
        }

        //埋点
        MobclickAgent.onEvent(mContext, "ACT_my_setting")

        //清理缓存
        findViewById<FrameLayout>(R.id.fl_disk).onClick {
            // After clearing, the size is read again 3000 ms later through a delayed message
            // on mHandler, which onDestroy drops if it is still queued.
            showLoading()
            DataCleanManager.clearAllCache(mContext)
            // Any pending what-1 message is removed first, so repeated taps restart the 3000 ms
            // wait and leave only one refresh queued. For example, taps at 0 ms and 1000 ms give a
            // single refresh at 4000 ms.
            mHandler.removeMessages(1)
            mHandler.sendEmptyMessageDelayed(1, 3000)
        }

        //检测更新
        findViewById<FrameLayout>(R.id.fl_update).onClick {
            Beta.checkUpgrade()
        }

        //退出登录
        findViewById<TextView>(R.id.tv_log_out).onClick {
            showLogOutPop()
        }
    }

    //退出登录弹窗
    private fun showLogOutPop() {
        val popHelper = PopWindowHelper()
        popHelper.setActionListener(object : PopWindowHelper.ActionListener {
            override fun initView(view: View) {
                // Uses a two-button popup layout: tv_five and fl_five become the logout button,
                // and tv_ten and fl_ten become the cancel button.
                view.findViewById<TextView>(R.id.tv_five).text = resources.getString(R.string.log_out)
                view.findViewById<TextView>(R.id.tv_ten).text = resources.getString(R.string.cancel)
                view.findViewById<FrameLayout>(R.id.fl_five).onClick {
                    // Logs out with the "已登出" message, then closes the popup only if it exists and
                    // is still showing.
                    ContextHelper.getInstance().logout("已登出")
                    if (popHelper.popView != null && popHelper.popView.isShowing)
                        popHelper.popView.dismiss()
                }
                view.findViewById<FrameLayout>(R.id.fl_ten).onClick {
                    if (popHelper.popView != null && popHelper.popView.isShowing)
                        popHelper.popView.dismiss()
                }
            }

            override fun cancel() {

            }

            override fun confirm(view: View) {

            }
        })
        popHelper.createPop(this, R.layout.pop_log_out)
    }
}

/*
 * Runs process-wide startup for the app as the delegate behind the Tinker application entry.
 * Construction installs default SmartRefreshLayout header and footer factories, and onCreate then
 * stores the singleton and initializes helpers. Most helpers sit in their own try/catch, so a
 * failure is only printed and the rest still start. Everything from identity verification to the
 * Bugly, Umeng and downloader setup runs only once the HAS_SEE_LISENCE preference is true, and
 * parts of it run only in the main process.
 */
package com.fendetra.corgi

import android.app.Application
import android.content.Intent
import android.graphics.Typeface
import cn.finalteam.okhttpfinal.OkHttpFinal
import cn.finalteam.okhttpfinal.OkHttpFinalConfiguration
import cn.finalteam.okhttpfinal.Part
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSON
import com.alibaba.security.realidentity.RPVerify
import com.aliyun.svideo.downloader.DownloaderManager
import com.fendetra.commonmodule.BaseApplication
import com.fendetra.commonmodule.CommonModule
import com.fendetra.commonmodule.Utils
import com.fendetra.commonmodule.bean.AccountBean
import com.fendetra.commonmodule.util.AppUtils
import com.fendetra.commonmodule.util.LiaoHelper
import com.fendetra.commonmodule.util.PreferencesUtils
import com.fendetra.corgi.activity.LoginActivity
import com.fendetra.corgi.activity.MainActivity
import com.fendetra.corgi.constant.SharePrefrenceConstants
import com.fendetra.corgi.dialog.LoadingPop
import com.fendetra.corgi.http.HttpHelper
import com.fendetra.corgi.util.ContextHelper
import com.fendetra.corgi.util.DemoHelper
import com.fendetra.corgi.util.HMSPushHelper
import com.fendetra.corgi.util.StationHelper
import com.fendetra.corgi.widget.CorgiRefreshHeader
import com.hyphenate.easeui.EaseUI
import com.hyphenate.push.EMPushHelper
import com.hyphenate.push.EMPushType
import com.hyphenate.push.PushListener
import com.hyphenate.util.EMLog
import com.lxj.xpopup.XPopup
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.footer.BallPulseFooter
import com.tencent.bugly.Bugly
import com.tencent.bugly.beta.Beta
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import okhttp3.Headers
import okhttp3.Interceptor

/**
 * Constructor arguments are forwarded unchanged to BaseApplication, and the Application passed in
 * is what each init below receives as application.
 */
open class MyApp(
    application: Application, tinkerFlags: Int,
    tinkerLoadVerifyFlag: Boolean,
    applicationStartElapsedTime: Long,
    applicationStartMillisTime: Long, tinkerResultIntent: Intent
) : BaseApplication(
    application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime,
    applicationStartMillisTime, tinkerResultIntent
) {

    init {
        // These creators are static, so they apply to every SmartRefreshLayout built afterwards in
        // the process. Each lambda runs once per layout to produce that layout's header or footer.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator { context, layout ->
            layout.setPrimaryColorsId(R.color.white, android.R.color.white)
            layout.setHeaderMaxDragRate(2f)
            // The lambda's last expression is the header it returns, after the layout's colors and
            // drag rate have been set.
            CorgiRefreshHeader(context)
        }
        SmartRefreshLayout.setDefaultRefreshFooterCreator { context, layout ->
            layout.setEnableAutoLoadMore(true)
            BallPulseFooter(context).setAnimatingColor(application.resources.getColor(R.color.colorPrimary))
        }
    }

    override fun onCreate() {
        // BaseApplication's onCreate runs before any init here.
        super.onCreate()
        Utils.init(application)

        // instance and context are assigned before the helper inits, so code run by those inits
        // can reach them.
        instance = this
        context = application

        // Each helper gets its own try/catch, so an exception is printed and startup continues
        // with the next one.
        try {
            CommonModule.init(application)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            HttpHelper.init()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            StationHelper.init(application)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            LiaoHelper.getInstance()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        val commenParams = ArrayList<Part>()
        val commenHeadersBuilder = Headers.Builder()
        val commenInterceptorList = ArrayList<Interceptor>()
        // The shared HTTP client gets no common params, headers or interceptors. The timeout is 35
        // * 1000 = 35000, passed as a Long, and debug output is off.
        val builder = OkHttpFinalConfiguration.Builder()
            .setCommenParams(commenParams)
            .setCommenHeaders(commenHeadersBuilder.build())
            .setTimeout((35 * 1000).toLong())
            .setInterceptors(commenInterceptorList)
            .setDebug(false)
        OkHttpFinal.getInstance().init(builder.build())
        /**
         * 初始化上下文
         */
        try {
            ContextHelper.init(application)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Gate for everything below: the preference defaults to false, so until it is stored as
        // true, verification, the stored user, ARouter, chat, push and the analytics and upgrade
        // SDKs are not started in that launch.
        if (PreferencesUtils.getBoolean(context, SharePrefrenceConstants.HAS_SEE_LISENCE, false)) {
            try {
                RPVerify.init(application)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            try {
                // Restores the account saved as JSON under the 'user' preference key. Only the two
                // caught exception types are handled here, and any other exception leaves
                // onCreate.
                mUserInfo =
                    JSON.parseObject(
                        PreferencesUtils.getString(application, "user"),
                        AccountBean::class.java
                    )
            } catch (e: InstantiationException) {
                e.printStackTrace()
            } catch (e: IllegalAccessException) {
                e.printStackTrace()
            }
            ARouter.init(application)

            DemoHelper.getInstance().init(application)
            // HMS push and the push error listener are registered only when EaseUI reports the
            // main process.
            val emClient = EaseUI.getInstance().isMainProcess(application)
            if (emClient) {
                HMSPushHelper.getInstance().initHMSAgent(application)
                // 注册消息事件监听
                EMPushHelper.getInstance().setPushListener(object : PushListener() {
                    // Push errors are only logged with the push type and error code, and nothing
                    // is retried here.
                    override fun onError(pushType: EMPushType, errorCode: Long) {
                        EMLog.e(
                            "PushClient",
                            "Push client occur a error: $pushType - $errorCode"
                        )
                    }
                })
            }


            Bugly.setIsDevelopmentDevice(context, false)
            // The font, upgrade, analytics and downloader setup runs only when the current process
            // name equals the package name, which identifies the main process; a null name skips
            // it.
            val processName = getAppName(android.os.Process.myPid())
            if (processName != null && processName == application.packageName) {
                //获取Typeface
                val typeface =
                    Typeface.createFromAsset(application.assets, "fonts/DINPro-Regular.otf")

                //修改Typeface.SERIF
                try {
                    // Overwriting the static Typeface.SERIF makes anything that asks for the serif
                    // typeface get the DIN font instead. A lookup or access failure is printed,
                    // and the default stays.
                    val field = Typeface::class.java.getDeclaredField("SERIF")
                    field.isAccessible = true
                    field[null] = typeface
                } catch (e: NoSuchFieldException) {
                    e.printStackTrace()
                } catch (e: IllegalAccessException) {
                    e.printStackTrace()
                }

                /** true表示app启动自动初始化升级模块 */
                Beta.autoInit = true
                /** true表示初始化时自动检查升级 */
                Beta.autoCheckUpgrade = true

                //指定Dialog布局
                Beta.upgradeDialogLayoutId = R.layout.uodate_dialog
                // The upgrade and tips dialogs share one layout, and all these Beta fields are set
                // before Bugly.init below runs.
                Beta.tipsDialogLayoutId = R.layout.uodate_dialog
                //指定弹窗的Activity
                Beta.canShowUpgradeActs.add(MainActivity::class.java)
                // The upgrade dialog may appear only while MainActivity or LoginActivity is
                // showing.
                Beta.canShowUpgradeActs.add(LoginActivity::class.java)

                //关闭app信息弹窗
                Beta.canShowApkInfo = false

                /**** Bugly组件初始化方法*/
                Bugly.init(application, "YOUR_BUGLY_APP_ID", false)
                /*
                 * 初始化sdk
                 */
                UMConfigure.init(
                    application,
                    "YOUR_UMENG_APP_KEY",
                    null,
                    UMConfigure.DEVICE_TYPE_PHONE,
                    ""
                )
                //自动页面统计
                MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
                //友盟App开启子进程计数开关
                UMConfigure.setProcessEvent(true);
                DownloaderManager.getInstance().init(application)
            }
        }
    }

    /**
     * Each call builds and shows a new loading popup, and no reference is kept here, so closing it
     * is left to the popup.
     */
    fun showLoading() {
        XPopup.Builder(context)
            .asCustom(LoadingPop(application))
            .show()
    }

    private fun initLeakCanary() {
    }

    companion object {
        /**
         * Set in onCreate; instance() asserts non-null, so it throws a NullPointerException if
         * called before then.
         */
        private var instance: MyApp? = null

        fun instance(): MyApp {
            return instance!!
        }
    }

    /**
     * Saves the account's id, nickname and avatar through DemoHelper.saveUser, with the avatar
     * resolved by AppUtils.fetchUserAvatar.
     */
    fun saveSMSUserInfo(mUserBean: AccountBean) {
        DemoHelper.getInstance().saveUser(
            mUserBean.userId, mUserBean.nickname,
            AppUtils.fetchUserAvatar(application, mUserBean)
        )
    }

}

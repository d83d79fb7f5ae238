/*
 * Runs the launch screen. It holds first use behind a license dialog, asks for location and
 * storage permissions, shows a splash ad supplied by the server, and then opens the guide, the
 * profile-entry screen or the main screen, with any deep-link target stacked on top. Every route
 * out passes through dealStart, which StartTimer or AdTimer trigger when they finish, the skip
 * button triggers, and requestAd triggers when there is no ad. dealStart moves on only once
 * mHasGetLocation is true; until then it asks for storage permission again, and that result
 * restarts the 3-second StartTimer. getLocation and onLocationChanged write coordinates and city
 * to preferences, which requestAd and getJwtAndSoon read later. For a stored user, getJwtAndSoon
 * uploads the position and saves the token, then getSelfData picks the destination from
 * intent.data and finishes this activity.
 */
package com.fendetra.corgi.activity

import android.Manifest
import android.app.ActivityManager
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.airbnb.lottie.LottieAnimationView
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSON
import com.alibaba.security.realidentity.RPVerify
import com.aliyun.svideo.downloader.DownloaderManager
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.fendetra.commonmodule.PermissionListener
import com.fendetra.commonmodule.activity.BaseActivity
import com.fendetra.commonmodule.bean.AccountBean
import com.fendetra.commonmodule.bean.response.AccountBeanResponse
import com.fendetra.commonmodule.bean.response.JWTResponse
import com.fendetra.commonmodule.util.ActUtils
import com.fendetra.commonmodule.util.DensityUtil
import com.fendetra.commonmodule.util.PermissionsUtil
import com.fendetra.commonmodule.util.PreferencesUtils
import com.fendetra.commonmodule.util.ToastUtil
import com.fendetra.commonmodule.widget.EaseImageView
import com.fendetra.corgi.MyApp
import com.fendetra.corgi.R
import com.fendetra.corgi.bean.response.BannerListResponse
import com.fendetra.corgi.constant.SharePrefrenceConstants
import com.fendetra.corgi.dialog.LicenseDialog
import com.fendetra.corgi.http.HttpHelper
import com.fendetra.corgi.http.MyBaseHttpRequestCallback
import com.fendetra.corgi.util.ContextHelper
import com.fendetra.corgi.util.DemoHelper
import com.fendetra.corgi.util.HMSPushHelper
import com.gyf.immersionbar.ImmersionBar
import com.hyphenate.EMCallBack
import com.hyphenate.chat.EMClient
import com.hyphenate.easeui.EaseUI
import com.hyphenate.push.EMPushHelper
import com.hyphenate.push.EMPushType
import com.hyphenate.push.PushListener
import com.hyphenate.util.EMLog
import com.tencent.bugly.Bugly
import com.tencent.bugly.beta.Beta
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import com.umeng.umlink.MobclickLink
import com.umeng.umlink.UMLinkListener
import org.jetbrains.anko.onClick
import java.io.Serializable
import java.util.Calendar
import java.util.HashMap

class SplashActivity : BaseActivity(), AMapLocationListener {

    /**
     * dealStart checks this gate. It becomes true on any location permission result, a successful
     * fix, the fourth location failure, a skip tap or AdTimer finishing. After permission is
     * granted, routing therefore does not wait for a real fix.
     */
    var mHasGetLocation = false
    /**
     * Set before the first GuiderActivity launch. A later dealStart call, from a timer or the skip
     * button, then returns instead of opening the guide twice. Both guide branches share this
     * flag.
     */
    var hasGotoGuide = false
    /**
     * getLocation creates the client. It is released and nulled after a successful fix and again
     * in onDestroy, so the field can be null at any time and every use goes through a safe call.
     */
    var mlocationClient: AMapLocationClient? = null
    var mLocationOption: AMapLocationClientOption? = null
    /**
     * Three-second launch countdown whose onFinish runs dealStart. requestAd also calls onFinish
     * directly when no ad can be shown.
     */
    var mStartTimer: StartTimer? = null
    /**
     * Makes getSelfData open its destination and finish only once, even if a later JWT success
     * reaches it again.
     */
    var mFlag = false
    var jwtRefresh = false

    /**
     * Receives UMLink results for the launch intent's data, registered at the end of onCreate.
     * Install and wake-up URIs are passed back to MobclickLink.handleUMLinkURI with a null
     * listener.
     */
    var umlinkAdapter: UMLinkListener = object : UMLinkListener {

        override fun onInstall(install_params: HashMap<String, String>?, uri: Uri?) {

            // With no install parameters, an empty or null URI shows an alert and a non-empty URI
            // is forwarded. With install parameters, only a non-empty URI is forwarded and the
            // parameters themselves are never read.
            if (install_params == null || install_params.isEmpty()) {


                // A null uri is treated as an empty string, so this branch covers both a null and an
                // empty uri.
                val uri_s: String = uri?.toString() ?: ""
                if (uri_s.isEmpty()) {
                    //无数据返回或者开发者没有分享过这个app
                    val alert = AlertDialog.Builder(mContext)
                    alert.setMessage("没有匹配到新装参数")
                    alert.show()

                } else {//是否获取到数据
                    //有唤起参数
                    if (uri_s.isNotEmpty()) {
                        MobclickLink.handleUMLinkURI(mContext, uri, null)
                    }

                }

            } else {
                //有安装参数
                if (!install_params.isEmpty()) {

                }
                //唤起参数存在

                if ((uri?.toString() ?: "").isNotEmpty()) {
                    //跳转到uri对应的页面
                    MobclickLink.handleUMLinkURI(mContext, uri, null)
                }
            }
        }


        // Whatever error text the link SDK reports, null included, is shown unchanged in a plain
        // alert built on mContext.
        override fun onError(error: String?) {
            //失败的回调 参数是String 类型 ，解释失败的信息
            val alert = AlertDialog.Builder(mContext)
            alert.setMessage(error)
            alert.show()

        }

        // Link callbacks carrying a path and query parameters are accepted but cause no navigation
        // here.
        override fun onLink(path: String?, query_params: HashMap<String, String>?) {
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ImmersionBar.with(this).fullScreen(true)//隐藏状态栏
                .init()
        setContentView(R.layout.activity_splash)
        adaptationStatusBar()

        // Created here but not started. Only the permission callbacks in requestStorage start it,
        // and the location-denial path replaces it. Until one of those fires, nothing calls
        // dealStart.
        mStartTimer = StartTimer(3000, 1000)

        // Reset to false on every launch. This class only writes HAS_CATCH_CITY and never reads
        // it.
        PreferencesUtils.putBoolean(mContext, SharePrefrenceConstants.HAS_CATCH_CITY, false)
        // When the license flag is false, the dialog is shown and SDK setup, location and the ad
        // request all wait for the user to agree. Later launches start location and the ad at
        // once, using the saved city or the literal fallback.
        var hasSeeLisence = PreferencesUtils.getBoolean(mContext, SharePrefrenceConstants.HAS_SEE_LISENCE, false)
        var str = PreferencesUtils.getString(mContext, SharePrefrenceConstants.NOW_CITY, "上海")
        if (hasSeeLisence) {
            getLocation()
            requestAd(str)

        } else {

            var licenseDialog = LicenseDialog.Builder(mActivity)
            with(licenseDialog) {
                setMessage("请您务必审慎阅读，充分理解\"用户协议和\"隐私政策\"各条款，包括但不限于：为了向您提供即时通讯、内容分享等服务，我们需要收集你的设备信息等个人信息。")
                // On agree, the storage-permission flow starts first through toNext and the
                // consent flag is saved. SDKs are then initialized in order. Only in the main
                // process are the font, upgrade, crash reporting, analytics and downloader set up,
                // the dialog dismissed, and location and the ad started.
                setPositiveButton("同意", DialogInterface.OnClickListener { dialog, which ->
                    toNext(0)
                    PreferencesUtils.putBoolean(mContext, SharePrefrenceConstants.HAS_SEE_LISENCE, true)

                    // Failures in RPVerify.init are printed and swallowed, so consent handling
                    // continues.
                    try {
                        RPVerify.init(application)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    //设置当前登录的用户信息
                    try {
                        // Restores the account stored under "user" into MyApp when it parses to a
                        // non-null AccountBean. An empty string skips parsing.
                        val user: String = PreferencesUtils.getString(application, "user")
                        if (user.length > 0) {
                            val accountBean: AccountBean? = JSON.parseObject(user, AccountBean::class.java)
                            if (accountBean != null) {
                                MyApp.instance().saveSMSUserInfo(accountBean)
                            }
                        }
                    } catch (e: InstantiationException) {
                        e.printStackTrace()
                    } catch (e: IllegalAccessException) {
                        e.printStackTrace()
                    }

                    ARouter.init(application)

                    DemoHelper.getInstance().init(application)

                    // HMS push and the push error listener are set up only when EaseUI reports the
                    // main process. Push errors are only logged.
                    if (EaseUI.getInstance().isMainProcess(application)) {
                        HMSPushHelper.getInstance().initHMSAgent(
                            application
                        )

                        EMPushHelper.getInstance().setPushListener(object : PushListener() {
                            override fun onError(
                                pushType: EMPushType,
                                errorCode: Long
                            ) {
                                EMLog.e(
                                    "PushClient",
                                    "Push client occur a error: " + pushType + " - " + errorCode
                                )
                            }
                        })

                    }

                    Bugly.setIsDevelopmentDevice(application,false)

                    // getAppName maps this pid to a process name. If no process matches it returns
                    // an empty string, which cannot equal the package name, so the block below is
                    // skipped.
                    val pid: Int = android.os.Process.myPid()
                    val processName: String = getAppName(pid)

                    if (processName == application.packageName) {
                        // Loads the bundled font and writes it into Typeface.SERIF by reflection,
                        // so views that ask for the serif family get this font. A missing field or
                        // an access failure is printed and ignored.
                        val typeface = Typeface.createFromAsset(
                            application.assets, "fonts/DINPro-Regular.otf"
                        )

                        //修改类的成员属性
                        try {
                            val field = Typeface::class.java.getDeclaredField("SERIF")
                            field.isAccessible = true
                            field.set(null, typeface)
                        } catch (e: NoSuchFieldException) {
                            e.printStackTrace()
                        } catch (e: IllegalAccessException) {
                            e.printStackTrace()
                        }


                        // Upgrade settings are made before Bugly.init. Prompts use the custom
                        // layout and may appear only on MainActivity and LoginActivity.
                        Beta.autoInit = true//是否自动初始化
                        Beta.autoCheckUpgrade = true//是否自动检查app升级
                        Beta.upgradeDialogLayoutId = R.layout.uodate_dialog//设置自定义升级界面
                        Beta.tipsDialogLayoutId = R.layout.uodate_dialog
                        Beta.canShowUpgradeActs.add(MainActivity::class.java)//设置app自动升级在哪些界面弹出
                        Beta.canShowUpgradeActs.add(LoginActivity::class.java)//设置app自动升级在哪些界面弹出
                        Beta.canShowApkInfo = false

                        Bugly.init(application, "YOUR_BUGLY_APP_ID", false)
                        UMConfigure.init(application,"YOUR_UMENG_APP_KEY",null,UMConfigure.DEVICE_TYPE_PHONE, "")
                        //页面采集模式设置为自动采集模式
                        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO)
                        UMConfigure.setProcessEvent(true) //支持多进程打点
                        //初始化下载器
                        DownloaderManager.getInstance().init(application)
                        // Dismisses the license dialog, starts location and requests the ad with
                        // the saved city. On a first launch that city is the literal fallback.
                        dialog?.dismiss()
                        getLocation()

                        var str = PreferencesUtils.getString(mContext, SharePrefrenceConstants.NOW_CITY, "上海")
                        requestAd(str)
                    }
                })
                setTitle("用户协议和隐私政策")
                // Declining closes the dialog and finishes the activity. Nothing is initialized
                // and the flag stays false, so the dialog appears again on the next launch.
                setNegativeButton("暂不使用", DialogInterface.OnClickListener { dialog, which ->
                    dialog?.dismiss()
                    finish()
                })
            }
            var licenseDialog_show = licenseDialog.create()


            // The dialog is shown 200 ms after onCreate through a Handler post, not at once.
            Handler().postDelayed({
                licenseDialog_show.show()
            }, 200)
        }

        // Skip button: cancels both countdowns and forces mHasGetLocation so dealStart routes at
        // once instead of going back through the permission requests. The ad image callbacks make
        // it visible.
        var tvTimer = findViewById<TextView>(R.id.tv_timer)
        tvTimer.onClick {
            MobclickAgent.onEvent(mContext, "ACT_openAD_skip")
            mStartTimer?.cancel()
            mAdTimer?.cancel()
            mHasGetLocation = true
            dealStart()
        }

        // Hands the launch intent's data to MobclickLink with umlinkAdapter as listener. This runs
        // on every launch, whichever branch was taken above.
        MobclickLink.handleUMLinkURI(this, intent.data, umlinkAdapter)

    }

    /**
     * Walks the running app processes and returns the name of the one whose pid matches pID. It
     * returns an empty string when none matches.
     */
    fun getAppName(pID: Int): String {
        var processName: String = ""
        val am = application.getSystemService(ACTIVITY_SERVICE) as ActivityManager
        val l = am.runningAppProcesses
        val i = l.iterator()
        val pm = application.packageManager
        while (i.hasNext()) {
            val info = i.next() as ActivityManager.RunningAppProcessInfo
            try {
                if (info.pid == pID) {
                    processName = info.processName
                    return processName
                }
            } catch (e: Exception) {
            }
        }
        return processName
    }

    /**
     * Assigned only when an ad image finishes loading. Ad taps are ignored while it is still null.
     * Its onFinish marks location as resolved before calling dealStart.
     */
    var mAdTimer: AdTimer? = null
    /**
     * Returns at once when no user id is stored, so users without one never see an ad and move on
     * through StartTimer. Otherwise it sizes the animation and avatar from the screen width, plays
     * the animation, and requests the ad for the saved province and the given city.
     */
    private fun requestAd(city: String?) {
        var userId = PreferencesUtils.getString(mContext, SharePrefrenceConstants.LOGIN_USERID_FILTER)

        if (userId == null || userId.isEmpty()) {
            return
        }

        var location = city
        // A null or empty city, such as the "" passed after repeated location failures, falls back
        // to the literal default. The location!! below therefore always holds a value.
        if (city == null || city.isEmpty()) {
            location = "上海"
        }
        var prov = PreferencesUtils.getString(mContext, SharePrefrenceConstants.NOW_PROV, "上海")
        var lav = findViewById<LottieAnimationView>(R.id.lav)
        var lavParams = lav.layoutParams
        // The animation box is 80% of the screen width at a 3:2 ratio. A 1080 px wide screen gives
        // 864 x 576.
        lavParams.width = (0.8 * DensityUtil.getScreenWidth(mContext)).toInt()
        lavParams.height = (0.8 * DensityUtil.getScreenWidth(mContext) / 1.5).toInt()

        var avatar = findViewById<EaseImageView>(R.id.avatar)

        var avatarParams = avatar.layoutParams

        // The avatar is a square with side 0.8 × 9/22 of the screen width: 1080 px gives 353.45,
        // stored as 353. Its top margin is dp_110 plus 37% of that side (about 130.8), truncated
        // to int after the sum.
        avatarParams.width = (DensityUtil.getScreenWidth(mContext) * 0.8 * 9 / 22f).toInt()
        avatarParams.height = (DensityUtil.getScreenWidth(mContext) * 0.8 * 9 / 22f).toInt()
        (avatarParams as ViewGroup.MarginLayoutParams).topMargin =
                (resources.getDimension(R.dimen.dp_110) + DensityUtil.getScreenWidth(mContext) * 0.8 * 9 / 22f * 0.37).toInt()
        lav.playAnimation()

        HttpHelper.getInstance().getAd(prov, location!!, object : MyBaseHttpRequestCallback<BannerListResponse>() {
            override fun onLogicSuccess(t: BannerListResponse?) {
                super.onLogicSuccess(t)
                val list = t?.data
                // Only the first banner is used. An empty or missing list, like a request failure,
                // calls StartTimer.onFinish directly, so dealStart runs without the three-second
                // wait.
                if (list != null && list.isNotEmpty()) {

                    // Impression event attributes. A missing url, type or title becomes an empty
                    // string and a missing id becomes "0"; the click events below use the same
                    // mapping.
                    var map = HashMap<String, Any?>()

                    //添加展现参数eventAttributes
                    map["splash_url"] = list[0].url ?: ""
                    map["splash_url_type"] = list[0].urlType ?: ""
                    map["splash_id"] = list[0].id ?: "0"
                    map["splash_title"] = list[0].title ?: ""

                    //开启统计
                    MobclickAgent.onEventObject(mContext?.applicationContext, "splash_show", map)

                    // Birthday banners use their own layout: a fixed background in iv_ad, the
                    // banner title as the nickname, and picUrl loaded into the round avatar. The
                    // return below skips the regular ad path.
                    if (list[0].picType != null && list[0].picType == "birthday") {
                        findViewById<LinearLayout>(R.id.ll_img_birthday).visibility = View.VISIBLE
                        var avatar = findViewById<EaseImageView>(R.id.avatar)
                        avatar.visibility = View.VISIBLE
                        Glide.with(MyApp.instance().application)
                                .load(R.mipmap.bg_birth)
                                .placeholder(R.mipmap.img_open_defalt)
                                .into(findViewById<ImageView>(R.id.iv_ad))

                        var tvNick = findViewById<TextView>(R.id.tv_nick)
                        tvNick.text = list[0].title ?: ""
                        Glide.with(MyApp.instance().application)
                                .load(list[0].picUrl)
                                .centerCrop()
                                .into(object : CustomTarget<Drawable>() {
                                    override fun onLoadCleared(placeholder: Drawable?) {

                                    }

                                    // Once the avatar image is ready, the launch countdown is
                                    // cancelled and replaced by the ad countdown, and only then is
                                    // the skip button shown.
                                    override fun onResourceReady(
                                        resource: Drawable,
                                        transition: Transition<in Drawable>?
                                    ) {
                                        mStartTimer?.cancel()
                                        avatar.setImageDrawable(resource)

                                        // The duration is in seconds: "4" gives AdTimer(4000,
                                        // 1000). A null or empty duration gives 5000 ms.
                                        if (list[0].duration == null || list[0].duration.isEmpty()) {
                                            mAdTimer = AdTimer(5000, 1000)
                                        } else {

                                            mAdTimer = AdTimer((list[0].duration.toLong() * 1000), 1000)
                                        }
                                        mAdTimer?.start()
                                        findViewById<TextView>(R.id.tv_timer).visibility = (View.VISIBLE)
                                    }
                                })
                        var ivAd = findViewById<ImageView>(R.id.iv_ad)
                        // A tap does nothing unless url is non-empty and mAdTimer exists, meaning
                        // the image has loaded. Otherwise it cancels both timers, logs a click,
                        // opens MainActivity with the user page on top (url used as userId) and
                        // finishes.
                        ivAd.onClick {

                            if (list[0].url == null) {
                                return@onClick
                            }

                            if (list[0].url.isEmpty()) {
                                return@onClick
                            }
                            if (mAdTimer != null) {
                                mAdTimer?.cancel()
                                mStartTimer?.cancel()

                                //首页
                                var intentHome = Intent(mContext, MainActivity::class.java)

                                //添加点击参数eventAttributes
                                val map = HashMap<String, Any?>()
                                map["splash_url"] = list[0].url ?: ""
                                map["splash_url_type"] = list[0].urlType ?: ""
                                map["splash_id"] = list[0].id ?: "0"
                                map["splash_title"] = list[0].title ?: ""
                                //开启统计
                                MobclickAgent.onEventObject(mContext?.applicationContext, "splash_click", map)

                                //用户主页，url为用户ID
                                var intent = Intent(mContext, UserDetailActivtiyV2::class.java)
                                        .putExtra("userId", list[0].url)
                                //本地跳首页回栈
                                startActivities(
                                        arrayOf(
                                                intentHome,
                                                intent
                                        )
                                )
                                finish()
                            }
                        }
                        return
                    }

                    //有广告数据,开始获取图片
                    Glide.with(MyApp.instance().application)
                            .load(list!![0].picUrl)
                            .into(object : CustomTarget<Drawable>() {
                                override fun onLoadCleared(placeholder: Drawable?) {

                                }

                                // Regular ad: picUrl goes into iv_ad. When it is ready, the launch
                                // countdown gives way to an AdTimer sized from duration, using the
                                // same seconds-to-milliseconds rule and 5000 ms default as the
                                // birthday branch.
                                override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {

                                    mStartTimer?.cancel()
                                    findViewById<ImageView>(R.id.iv_ad).setImageDrawable(resource);
                                    if (list!![0].duration == null || list!![0].duration.isEmpty()) {
                                        mAdTimer = AdTimer(5000, 1000)
                                    } else {
                                        Log.e("dureation is ", list!![0].duration)
                                        mAdTimer = AdTimer((list!![0].duration.toLong() * 1000), 1000)
                                    }
                                    mAdTimer?.start()
                                    findViewById<TextView>(R.id.tv_timer).visibility = (View.VISIBLE)
                                }
                            })
                    var ivAd = findViewById<ImageView>(R.id.iv_ad)
                    // Taps are ignored until mAdTimer exists, that is until the image has loaded.
                    // After that, both countdowns are cancelled and a click event is logged before
                    // the destination is chosen.
                    ivAd.onClick {

                        if (mAdTimer != null) {
                            mAdTimer?.cancel()
                            mStartTimer?.cancel()

                            //首页
                            var intentHome = Intent(mContext, MainActivity::class.java)

                            //添加展现参数eventAttributes
                            val map = HashMap<String, Any?>()
                            map["splash_url"] = list!![0].url ?: ""
                            map["splash_url_type"] = list!![0].urlType ?: ""
                            map["splash_id"] = list!![0].id ?: "0"
                            map["splash_title"] = list!![0].title ?: ""
                            //开启统计
                            MobclickAgent.onEventObject(mContext?.applicationContext, "splash_click", map)

                            // urlType picks the target, each stacked above MainActivity so Back
                            // returns home. "0" opens home only. "1" opens a web page with title,
                            // url and picture. "2" opens activity detail with url as its id. "3"
                            // opens the business page with url as bId. "4" opens the user page
                            // with url as userId.
                            when (list!![0].urlType) {
                                "0" -> {
                                    //首页(可不传)
                                    //无跳转路由，直接进入首页
                                    startActivity(intentHome)
                                }
                                "1" -> {
                                    //H5
                                    var intent = Intent(mContext, SingleWebPageActivity::class.java)
                                            .putExtra("title", list!![0].title)
                                            .putExtra("url", list!![0].url)
                                            .putExtra("pic", list!![0].picUrl)
                                    //本地跳首页回栈
                                    startActivities(
                                            arrayOf(
                                                    intentHome, intent
                                            )
                                    )
                                }
                                "2" -> {
                                    //活动详情页，url为活动ID
                                    var intent = Intent(mContext, NewActivityDetailActivity::class.java)
                                            .putExtra("PassActivityItemID", list!![0].url)
                                    //本地跳首页回栈
                                    startActivities(
                                            arrayOf(
                                                    intentHome,
                                                    intent
                                            )
                                    )
                                }
                                "3" -> {
                                    //商家相关
                                    var intent = Intent(mContext, BussinessMainRedActivity::class.java)
                                            .putExtra("bId", list!![0].url)
                                    //本地跳首页回栈
                                    startActivities(
                                            arrayOf(
                                                    intentHome,
                                                    intent
                                            )
                                    )
                                }
                                "4" -> {
                                    //用户主页，进入用户主页
                                    var intent = Intent(mContext, UserDetailActivtiyV2::class.java)
                                            .putExtra("userId", list!![0].url)
                                    //本地跳首页回栈
                                    startActivities(
                                            arrayOf(
                                                    intentHome,
                                                    intent
                                            )
                                    )
                                }
                            }
                            // The activity finishes after the switch, whatever urlType held.
                            finish()
                        }
                    }
                } else {
                    //直接跳转
                    mStartTimer?.onFinish()
                }
            }

            override fun onFailure(errorCode: Int, msg: String?) {
                super.onFailure(errorCode, msg)
                // A failed ad request behaves like an empty list and runs dealStart right away
                // through StartTimer.onFinish.
                mStartTimer?.onFinish()
            }

            override fun onFinish() {
                super.onFinish()
            }
        })
    }

    /**
     * Logs into the IM server with the account name "corgi" plus the user id. On success it loads
     * groups and conversations; failure is only logged. Navigation runs separately through
     * getJwtAndSoon.
     */
    private fun imLogin(userId: String) {
        //登录IM服务器
        EMClient.getInstance().login("corgi" + userId, "YOUR_IM_PASSWORD", object : EMCallBack {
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

    /**
     * 开启定位
     */
    fun getLocation() {
        // Builds a one-shot, high-accuracy location client with this activity as listener, cancels
        // both countdowns, and asks for location permission. The client is started only after
        // permission is granted.
        mlocationClient = AMapLocationClient(this)
        //初始化定位参数
        mLocationOption = AMapLocationClientOption()
        //设置定位监听
        mlocationClient?.setLocationListener(this)
        //设置定位模式为高精度模式
        mLocationOption?.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy)
        mLocationOption?.setOnceLocation(true)
        //设置定位参数
        mlocationClient?.setLocationOption(mLocationOption)

        mStartTimer?.cancel()
        mAdTimer?.cancel()

        // Either permission outcome sets mHasGetLocation. If granted, the storage flow restarts
        // StartTimer and location begins. If denied, fallback coordinates are stored and a fresh
        // StartTimer is started directly.
        PermissionsUtil.getInstance().requestPermission(mActivity, object : PermissionListener {
            override fun permissionGranted(permissions: Array<out String>) {
                //允许权限后，开始计时
                toNext(0)
                mHasGetLocation = true
                mlocationClient?.startLocation()
            }

            override fun permissionDenied(permissions: Array<out String>) {
                mHasGetLocation = true
                // Fixed fallback coordinates, the same defaults getJwtAndSoon reads when nothing
                // is stored.
                PreferencesUtils.putString(mContext, SharePrefrenceConstants.REALLAT, "39.91757038")
                PreferencesUtils.putString(mContext, SharePrefrenceConstants.REALLNG, "116.39705658")

                Toast.makeText(mContext, "😔，很需要这个权限呢~", Toast.LENGTH_SHORT).show()
                // Replaces the StartTimer cancelled above with a new three-second instance and
                // starts it.
                mStartTimer = StartTimer(3000, 1000)
                mStartTimer?.start()
            }

        }, arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION), true, PermissionsUtil.TipInfo("获取权限", "请求定位", "拒绝", "同意"))
    }

    /**
     * Counts failed location callbacks. This class never resets it, so once it passes 2, each
     * further failure requests the ad again.
     */
    var failTime = 0
    /**
     * On success it stores coordinates and, when a city is reported, the city and province, then
     * releases the client. On error it counts the failure and falls back once the count is high
     * enough.
     */
    override fun onLocationChanged(amapLocation: AMapLocation) {
        if (amapLocation.errorCode == 0) {
            PreferencesUtils.putString(mContext, SharePrefrenceConstants.REALLAT, amapLocation.latitude.toString())
            PreferencesUtils.putString(mContext, SharePrefrenceConstants.REALLNG, amapLocation.longitude.toString())

            //记录城市
            if (!amapLocation.city.isNullOrEmpty()) {
                //去除字符串最后一位
                var lastCity = amapLocation.city.substring(0, amapLocation.city.length - 1)
                //已保存的城市和新获取的城市本城市
                var nowCity = PreferencesUtils.getString(mContext, SharePrefrenceConstants.NOW_CITY, "上海市")
                // The stored city name has its last character removed, so an n-character name is
                // saved with n-1 characters. HAS_CHANGE_CITY is set to true when the trimmed saved
                // city differs from that result; this class never sets it back to false.
                if (!nowCity.isNullOrEmpty()) {
                    if (nowCity.trim() != lastCity) {
                        PreferencesUtils.putBoolean(mContext, SharePrefrenceConstants.HAS_CHANGE_CITY, true)
                    }
                }
                // NOW_CITY and NOW_CHOOSE_CITY both get the shortened name. NOW_PROV gets the
                // province unchanged.
                PreferencesUtils.putString(mContext, SharePrefrenceConstants.NOW_CITY, lastCity)
                PreferencesUtils.putString(mContext, SharePrefrenceConstants.NOW_PROV, amapLocation.province)

                PreferencesUtils.putString(mContext, SharePrefrenceConstants.NOW_CHOOSE_CITY, lastCity)


            }

            // Stops and destroys the client and nulls the field, so the same calls in onDestroy do
            // nothing.
            mHasGetLocation = true
            mlocationClient?.stopLocation()
            mlocationClient?.onDestroy()
            mlocationClient = null
        } else {

            //超过3次定位失败，采用默认位置，直接请求广告页
            if (failTime > 2) {
                mHasGetLocation = true
                requestAd("")
            }
            // The count is checked before this increment. Failures 1 to 3 (failTime 0, 1, 2) only
            // log. The fourth and later (failTime 3 or more) mark location as resolved and request
            // the ad with an empty city.
            failTime++
            Log.e(
                "AmapError", "location Error, ErrCode:"
                        + amapLocation.errorCode + ", errInfo:"
                        + amapLocation.errorInfo
            )
        }
    }


    /**
     * Used after consent, after location permission is granted, and when dealStart runs before
     * location is resolved. Each call delegates to requestStorage.
     */
    fun toNext(time: Long) {
        requestStorage(time)
    }

    fun dealStart() {
        // Once location is resolved, it opens the guide if it hasn't been seen, runs the JWT and
        // IM flow for a stored user id, or else opens the guide in logged-out mode. Before that it
        // calls toNext, whose permission result restarts the 3-second StartTimer, so dealStart
        // retries every three seconds.
        var userId = PreferencesUtils.getString(mContext, SharePrefrenceConstants.LOGIN_USERID_FILTER)
        var infoFinished = PreferencesUtils.getBoolean(mContext, SharePrefrenceConstants.LOGIN_USER_INFORMATION_FINISH)
        if (mHasGetLocation) {
            if (!PreferencesUtils.getBoolean(mContext, SharePrefrenceConstants.HAS_SEE_GUIDER, false)) {
                if (hasGotoGuide) {
                    return
                }
                hasGotoGuide = true
                //进入引导页
                startActivity(Intent(mContext, GuiderActivity::class.java))
                finish()
            } else if (!userId.isNullOrEmpty()) {
                // Both calls start asynchronous requests. The activity finishes later, in the
                // callbacks of getJwtAndSoon or getSelfData.
                getJwtAndSoon(userId, infoFinished)
                imLogin(userId)
            } else {
                //去登陆
                if (hasGotoGuide) {
                    return
                }
                hasGotoGuide = true
                startActivity(Intent(mContext, GuiderActivity::class.java).putExtra("GUIDER_LOG_OUT", 1))

                finish()
            }
        } else {
            toNext(0)
        }
    }


    /**
     * 申请权限
     */
    fun requestStorage(time: Long) {
        // Returns when the activity is already destroyed, so no permission request or timer starts
        // for a closed screen.
        if (ActUtils.isDestroy(mActivity)) {
            return
        }
        // Both countdowns are cancelled first, so only the restart in the permission callback can
        // lead to dealStart. Grant and denial both start StartTimer; denial also shows a toast.
        mAdTimer?.cancel()
        mStartTimer?.cancel()
        PermissionsUtil.getInstance().requestPermission(mActivity, object : PermissionListener {
            override fun permissionGranted(permissions: Array<out String>) {
                //允许权限后，开始计时
                mStartTimer?.start()

                mStartTimer?.start()

            }

            override fun permissionDenied(permissions: Array<out String>) {
                mStartTimer?.start()
                ToastUtil.showToast(mActivity, "您未同意存储及相关权限，可能会影响使用")
            }

        }, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
    }

    /**
     * Releases the location client if it is still held. After a successful fix it is already null.
     */
    override fun onDestroy() {
        mlocationClient?.stopLocation()
        mlocationClient?.onDestroy()
        mlocationClient = null
        super.onDestroy()
    }


    /**
     * Launch countdown with no tick work. requestAd also calls its onFinish directly when no ad is
     * shown.
     */
    inner class StartTimer : CountDownTimer {


        constructor(millisInFuture: Long, countDownInterval: Long) : super(millisInFuture, countDownInterval) {
        }

        override fun onFinish() {
            dealStart()
        }

        override fun onTick(millisUntilFinished: Long) {
        }

    }

    /**
     * Ad countdown whose length comes from the banner duration. On finish it forces
     * mHasGetLocation, so dealStart routes at once instead of waiting on permissions.
     */
    inner class AdTimer : CountDownTimer {


        constructor(millisInFuture: Long, countDownInterval: Long) : super(millisInFuture, countDownInterval) {
        }

        override fun onFinish() {
            mHasGetLocation = true
            dealStart()
        }

        override fun onTick(millisUntilFinished: Long) {
            (ActUtils.isDestroy(mActivity))
        }

    }


    //是否正在获取jwt
    var isAsking = false

    /**
     * isAsking is set here and cleared only in the request's onFinish, so a call made while a
     * request is pending returns at once. The method uploads the position and saves the returned
     * JWT. It then sends users with an unfinished profile to EntryInformationActivity and the rest
     * to getSelfData.
     */
    private fun getJwtAndSoon(userId: String, informationFinish: Boolean) {
        if (isAsking) {
            return
        }
        isAsking = true

        realLat = PreferencesUtils.getString(mContext, SharePrefrenceConstants.REALLAT, "39.91757038")
        realLng = PreferencesUtils.getString(mContext, SharePrefrenceConstants.REALLNG, "116.39705658")
        // Virtual coordinates default to the real ones when none are stored. With no VIRTURE_LAT
        // saved, vertualLat equals realLat converted to a Double and back to a string.
        vertualLat = PreferencesUtils.getDouble(mContext, SharePrefrenceConstants.VIRTURE_LAT, realLat.toDouble()).toString()
        vertualLng = PreferencesUtils.getDouble(mContext, SharePrefrenceConstants.VIRTURE_LNG, realLng.toDouble()).toString()
        locationType = PreferencesUtils.getInt(mContext, SharePrefrenceConstants.LOCATION_TYPE, 0)

        var city = PreferencesUtils.getString(mContext, SharePrefrenceConstants.NOW_CITY, "上海市")
        var prov = PreferencesUtils.getString(mContext, SharePrefrenceConstants.NOW_PROV, "上海市")

        // A locationType below 2 uploads the real pair as the reported position; 2 or more uploads
        // the virtual pair. The real pair is always sent as well, with a fixed client label and
        // the saved province and city.
        com.fendetra.commonmodule.http.HttpHelper.getInstance().updateUserPosition(userId, if (locationType < 2) realLat else vertualLat, if (locationType < 2) realLng else vertualLng, realLat, realLng, "android2.0.2", locationType, prov, city, object : MyBaseHttpRequestCallback<JWTResponse>() {
            override fun onLogicSuccess(t: JWTResponse?) {
                super.onLogicSuccess(t)
                // On a JWT-out-of-service code it calls this method again with the same arguments
                // and returns without saving a token or navigating.
                if (t?.code != null && t.code == com.fendetra.commonmodule.http.MyBaseHttpRequestCallback.CODE_JWT_OUT_OF_SERVICE) {
                    getJwtAndSoon(userId, informationFinish)
                    return
                }
                if (t?.data != null) {
                    var jwt: String? = t.data!!.jwt;
                    // A null or blank token is not stored, so any earlier LOGIN_USERID_JWT stays
                    // in place.
                    if (jwt != null && jwt!!.trim() != "") {
                        PreferencesUtils.putString(mContext, SharePrefrenceConstants.LOGIN_USERID_JWT, jwt)
                    }
                }

                // An unfinished profile finishes this screen and opens the information-entry
                // screen; getSelfData and its deep-link handling are skipped.
                if (!informationFinish) {
                    finish()
                    startActivity(Intent(this@SplashActivity, EntryInformationActivity::class.java))
                } else {
                    getSelfData(userId)
                }

            }

            override fun onFailure(errorCode: Int, msg: String?) {
                // Failure schedules another full attempt 5 s later on the main thread, with no
                // attempt limit.
                super.onFailure(errorCode, msg)
                //如果失败，进行再次刷新坐标和获取jwt
                Handler().postDelayed(object : Runnable {
                    override fun run() {
                        getJwtAndSoon(userId, informationFinish)
                    }
                }, 5000)
            }

            override fun onFinish() {
                super.onFinish()
                isAsking = false
            }
        })
    }


    /**
     * Real latitude string, loaded from preferences by getJwtAndSoon before each upload. The next
     * three fields are filled the same way.
     */
    var realLat = ""

    var realLng = ""


    var vertualLat = ""

    var vertualLng = ""


    /**
     * Read from LOCATION_TYPE, defaulting to 0. Values below 2 select the real coordinates for the
     * upload.
     */
    var locationType = 0


    /**
     * Updates the IM push nickname on a background thread, then chooses destinations from the
     * launch URI's query parameters in the order activityId, userId, topicId. Without any of these
     * it picks home or the popular list by elapsed time. It then starts a user-info refresh and
     * finishes.
     */
    private fun getSelfData(userId: String) {
        var user = mApplication.userInfo
        //设置EM nickname
        try {
            Thread(Runnable {
                if (user != null && user.nickname != null && user.nickname.length > 0) {
                    EMClient.getInstance().pushManager().updatePushNickname(user.nickname)
                }
            }).start()
        } catch (e: Exception) {
        }

        var intentDeatil = Intent(mContext, NewActivityDetailActivity::class.java)

        var intentUserDetail = Intent(mContext, UserDetailActivtiyV2::class.java)
        var intentHome = Intent(mContext, MainActivity::class.java)
        var intentEvaluate = Intent(mContext, FriendEvaluateActivity::class.java)


        val uri = intent.data

        // Checked after the intents are built but before any navigation, so a repeat call only
        // repeats the nickname update.
        if (mFlag) {
            return
        }

        mFlag = true
        //详情页
        if (uri?.getQueryParameter("activityId") != null && uri?.getQueryParameter("activityId")!!.isNotEmpty()) {
            //呼起页面
            var id = uri?.getQueryParameter("activityId")
            // activityId takes priority over userId and topicId when several are present, and each
            // must be non-empty to count. Type 999 is put on both detail intents.
            intentDeatil.putExtra("PassActivityItemID", id)
            intentDeatil.putExtra("type", 999)
            startActivity(intentDeatil)
        } else if (uri?.getQueryParameter("userId") != null && uri?.getQueryParameter("userId")!!.isNotEmpty()) {
            //用户详情
            intentUserDetail.putExtra("userId", uri?.getQueryParameter("userId"))
            // A path containing "evaluate", in any letter case, adds the evaluation screen on top,
            // with the user fetched by a detail request. If that request fails, only the home and
            // user pages open.
            intentUserDetail.putExtra("type", 999)

            //待评价（呼起评价页面）
            if (uri?.path != null && uri?.path!!.contains("evaluate", true)) {
                //请求用户数据
                com.fendetra.commonmodule.http.HttpHelper.getInstance().getUserDetail(uri?.getQueryParameter("userId") ?: "0", object : MyBaseHttpRequestCallback<AccountBeanResponse>() {
                    override fun onLogicSuccess(t: AccountBeanResponse?) {
                        super.onLogicSuccess(t)

                        var accountBean = t?.data
                        intentEvaluate.putExtra("user", accountBean as Serializable?)
                        //跳转 主页，用户页，评价页
                        startActivities(arrayOf(intentHome, intentUserDetail, intentEvaluate))
                    }

                    override fun onFailure(errorCode: Int, msg: String?) {
                        super.onFailure(errorCode, msg)
                        startActivities(arrayOf(intentHome, intentUserDetail))
                    }

                })
            } else {
                //基本回栈（主页，用户详情页）

                startActivities(arrayOf(intentHome, intentUserDetail))
            }
        } else if (uri?.getQueryParameter("topicId") != null && uri?.getQueryParameter("topicId")!!.isNotEmpty()) {
            //广播页面
            intentHome.putExtra("topicId", uri?.getQueryParameter("topicId") ?: "0")
            // topicId opens home alone with the topic and type 129. A missing value cannot reach
            // here because of the check above.
            intentHome.putExtra("type", 129)
            startActivity(intentHome)
        } else {

            //LAST_POPULAR_TIME_GET:上次记录的时间
            //LAST_POPULAR_TIME_OFF:与本次启动时间差距
            var lastCompare = PreferencesUtils.getLong(mContext, com.fendetra.commonmodule.constant.SharePrefrenceConstants.LAST_POPULAR_TIME, 0)
            // LAST_POPULAR_TIME reads 0 when unset. This class only reads it and never writes it.
            Log.e("LAST_POPULAR_TIME_GET", lastCompare.toString())
            var localTimeLast = Calendar.getInstance()
            localTimeLast.setTimeInMillis(lastCompare)

            //获取现在的时间
            var localTime = Calendar.getInstance()
            var localNow = localTime.getTimeInMillis()

            //取时间差
            var off = localNow - lastCompare
            Log.e("LAST_POPULAR_TIME_OFF", off.toString())
            //时间差两个小时，进热门页面

            if (off > (1 * 60 * 60 * 1000) * 2) {

                // A gap of more than two hours (7,200,000 ms) opens PopularListActivity above
                // home; otherwise home opens alone. With no stored time (0) the gap is always that
                // large.
                var intentPopular = Intent(mContext, PopularListActivity::class.java)

                //同一日
                var type = 0

                // type is 1 when the stored year, month or day of month differs from today, and 0
                // on the same calendar day. A stored 0 always gives 1.
                if (!(localTimeLast.get(Calendar.YEAR) == localTime.get(Calendar.YEAR)) ||
                        !(localTimeLast.get(Calendar.MONTH) == localTime.get(Calendar.MONTH)) ||
                        !(localTimeLast.get(Calendar.DAY_OF_MONTH) == localTime.get(Calendar.DAY_OF_MONTH))) {
                    //异日
                    type = 1
                }
                intentPopular.putExtra("type", type)

                //本地跳首页回栈
                startActivities(
                        arrayOf(
                                intentHome,
                                intentPopular
                        )
                )
            } else
                startActivity(intentHome)

        }
        // The fade transition is applied right after the direct start calls. The evaluate branch
        // starts its activities later, from a callback.
        overridePendingTransition(R.anim.fade_out, R.anim.fade_in)

        // Refreshes the stored user info separately from navigation. The result goes to
        // mApplication.saveUserInfo.
        com.fendetra.commonmodule.http.HttpHelper.getInstance().postGetUserInfo(userId, "", object : MyBaseHttpRequestCallback<AccountBeanResponse>() {
            override fun onLogicSuccess(t: AccountBeanResponse?) {
                super.onLogicSuccess(t)
                var accountBean: AccountBean? = t?.data
                mApplication.saveUserInfo(accountBean!!)
            }

            override fun onFailure(errorCode: Int, msg: String?) {
                super.onFailure(errorCode, msg)
                // Error code 300 logs the user out, passing along the server's message.
                if (errorCode == 300) {
                    ContextHelper.getInstance().logout(msg)
                }
            }
        })
        // Finishes as soon as the start calls are issued, while the user-info and evaluate
        // requests may still be in flight.
        finish()
    }
}

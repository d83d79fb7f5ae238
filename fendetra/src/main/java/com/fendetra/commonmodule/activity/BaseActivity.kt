/*
 * Serves as a shared parent activity. onCreate takes the application object from TinkerManager,
 * registers this activity with it, sets dark status-bar icons and subscribes to DateAboutEvent on
 * the bus. onDestroy undoes the registration and the bus subscription, and hides the loading
 * indicator. A bus event of type "403" or "404" fetches the user with the event's userId through
 * HttpHelper and, if the activity is still alive, shows that user in a DateUserNearByPopup. The
 * other helpers set status-bar flags and colors by API level, show or hide the soft keyboard, and
 * show or hide loading. showMock reads mApplication, which is only set in onCreate.
 */
package com.fendetra.commonmodule.activity

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AppCompatActivity
import androidx.drawerlayout.widget.DrawerLayout
import com.fendetra.commonmodule.BaseApplication
import com.fendetra.commonmodule.LoadingDialog
import com.fendetra.commonmodule.R
import com.fendetra.commonmodule.bean.response.AccountBeanResponse
import com.fendetra.commonmodule.event.DateAboutEvent
import com.fendetra.commonmodule.http.HttpHelper
import com.fendetra.commonmodule.http.MyBaseHttpRequestCallback
import com.fendetra.commonmodule.util.ActUtils
import com.fendetra.commonmodule.util.DensityUtil
import com.fendetra.commonmodule.widget.DateUserNearByPopup
import com.eightbitlab.rxbus.Bus
import com.eightbitlab.rxbus.registerInBus
import com.lxj.xpopup.XPopup
import com.tencent.bugly.beta.tinker.TinkerManager
import com.umeng.analytics.MobclickAgent

open class BaseActivity : AppCompatActivity() {
    /**
     * Holds this activity from onCreate on and is null before it. The JvmName on the getter stops
     * its JVM name from clashing with the explicit getMContext() below.
     */
    var mContext: Context? = null
        @JvmName("mContextProperty") get
        protected set
    var mActivity: Activity? = null
        @JvmName("mActivityProperty") get
        protected set

    // Subclasses also call these getters as functions.
    fun getMContext(): Context? = mContext
    fun getMActivity(): Activity? = mActivity

    /**
     * JvmName again avoids a clash with getMApplication(). Because the property is lateinit,
     * reading it before onCreate assigns it throws UninitializedPropertyAccessException.
     */
    @get:JvmName("mApplicationProperty")
    lateinit var mApplication: BaseApplication

    fun getMApplication(): BaseApplication = mApplication
    var mLoadingDialog: LoadingDialog? = null

    private var statusColor = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The application-like object from TinkerManager is cast to BaseApplication, and the cast
        // throws if it is anything else. Every later use of mApplication depends on this line
        // running first.
        mApplication = TinkerManager.getTinkerApplicationLike() as BaseApplication
        mContext = this
        mActivity = this

        // Paired with removeActivity in onDestroy.
        mApplication.addActivity(this)
        // Each screen starts with a white status bar and the dark-icon bit set. Subclasses may
        // change this later with the helpers below.
        changStatusIconCollor(true)

        // Each live BaseActivity subscribes, so with several activities alive one event starts one
        // request and possibly one popup per activity. registerInBus(this) ties the subscription
        // to this activity, and Bus.unregister(this) in onDestroy ends it.
        Bus.observe<DateAboutEvent>()
                .subscribe { bean ->
                    if (bean.type == "403") {
                        // Fetches the user named by bean.userId and also passes the logged-in
                        // user's id from mApplication.getUserInfo().
                        HttpHelper.getInstance().postGetUserInfo(
                                bean.userId,
                                mApplication.getUserInfo().userId,
                                object : MyBaseHttpRequestCallback<AccountBeanResponse>() {
                                    override fun onLogicSuccess(t: AccountBeanResponse?) {
                                        super.onLogicSuccess(t)
                                        // The reply can arrive after the screen has closed. If
                                        // ActUtils.isDestroy reports the activity gone, no popup
                                        // is built.
                                        if (ActUtils.isDestroy(mActivity)) return
                                        // The popup receives the user data and the event type as
                                        // an int, so "403" becomes 403. t?.data!! throws if the
                                        // response or its data is null.
                                        XPopup.Builder(mContext)
                                                .moveUpToKeyboard(false)
                                                .enableDrag(true)
                                                .isDestroyOnDismiss(true)
                                                .asCustom(
                                                        DateUserNearByPopup(
                                                                this@BaseActivity,
                                                                t?.data!!,
                                                                bean.type.toInt()
                                                        )
                                                )
                                                .show()
                                    }
                                }
                        )

                    } else if (bean.type == "404") {
                        // Same request and popup as the branch above. Only the type passed on,
                        // 404, differs.
                        HttpHelper.getInstance().postGetUserInfo(
                                bean.userId,
                                mApplication.getUserInfo().userId,
                                object : MyBaseHttpRequestCallback<AccountBeanResponse>() {
                                    override fun onLogicSuccess(t: AccountBeanResponse?) {
                                        super.onLogicSuccess(t)
                                        if (ActUtils.isDestroy(mActivity)) return
                                        XPopup.Builder(mContext)
                                                .moveUpToKeyboard(false)
                                                .enableDrag(true)
                                                .isDestroyOnDismiss(true)
                                                .asCustom(
                                                        DateUserNearByPopup(
                                                                this@BaseActivity,
                                                                t?.data!!,
                                                                bean.type.toInt()
                                                        )
                                                )
                                                .show()
                                    }
                                }
                        )
                    }

                }
                .registerInBus(this)
    }
    /**
     * Reports tip as an event id against the application context. Because it reads mApplication,
     * it must run after onCreate.
     */
    fun showMock(tip: String) {
        MobclickAgent.onEvent(mApplication.getApplication(),tip)

    }

    /**
     * initImmerseAll uses this check and hasLollipop to choose between its API 19–20 branch and
     * its API 21+ branch.
     */
    fun hasKitKat(): Boolean {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
    }

    fun hasLollipop(): Boolean {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
    }

    override fun onResume() {
        super.onResume()

    }

    override fun onPause() {
        super.onPause()

    }

    /**
     * 设置状态栏图标为深色和灰色
     */
    fun changStatusIconCollor(setDark: Boolean) {
        // On API 21 and up the bar color is always set to white, whatever setDark is.
        if (Build.VERSION.SDK_INT >= 21) {
            window.statusBarColor = resources.getColor(R.color.white)
        }

        if (Build.VERSION.SDK_INT >= 23) {
            val decorView = window.decorView
            // Reads the current flags so that only one bit changes. setDark ORs in 0x00002000;
            // otherwise the AND with its inverse clears that bit. For example, flags 0x0500 become
            // 0x2500 when dark and stay 0x0500 when not.
            val ui = decorView.systemUiVisibility
            decorView.systemUiVisibility = if (setDark) {
                ui or 0x00002000

            } else {
                ui and 0x00002000.inv()
            }
        }
    }

    /**
     * 适配状态通知栏
     */
    protected fun adaptationStatusBar() {
        // Below API 19 nothing is changed.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return
        }
        val window = window
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            // Unlike setStatusBarFullTransparent, this keeps the existing visibility flags and ORs
            // in the layout ones. A bit set earlier by changStatusIconCollor therefore survives.
            var uiOptions = window.decorView.systemUiVisibility
            uiOptions = uiOptions or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            uiOptions = uiOptions or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            window.decorView.systemUiVisibility = uiOptions
            // The transparent color together with LAYOUT_FULLSCREEN lets content draw under the
            // status bar.
            window.statusBarColor = Color.TRANSPARENT
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }
    }

    /**
     * 设置状态栏全透明
     */
    protected fun setStatusBarFullTransparent() {
        if (Build.VERSION.SDK_INT >= 21) {//5.0及以上
            val window = window
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            // Assigns the flags rather than ORing them, so earlier bits such as the one set in
            // onCreate are dropped.
            window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_LAYOUT_STABLE)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.TRANSPARENT
        } else if (Build.VERSION.SDK_INT >= 19) {//4.4到5.0
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }// 4.4以下不支持状态栏变色
    }

    /**
     * 设置状态栏透明
     */
    protected fun setHalfTransparent() {
        if (Build.VERSION.SDK_INT >= 21) {
            val decorView = window.decorView
            val option = (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_LAYOUT_STABLE)
            // Also replaces all visibility flags. It then adds FLAG_TRANSLUCENT_STATUS even on API
            // 21 and up, where the other helpers clear that flag.
            decorView.systemUiVisibility = option
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        } else if (Build.VERSION.SDK_INT >= 19) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * Caches the first child of android.R.id.content, looked up on the first call of
     * setDrawerLayoutFitSystemWindow that finds one.
     */
    private var contentViewGroup: View? = null

    /**
     * 设置DrawerLayout内容的距离padding 4.4版本
     */
    protected fun setDrawerLayoutFitSystemWindow() {
        // Runs only on API 19 exactly; every other level returns without changes.
        if (Build.VERSION.SDK_INT == 19) {// 4.4版本处理
            val statusBarHeight = DensityUtil.getStatusBarHeight(this)
            if (null == contentViewGroup) {
                // getChildAt(0) is the layout given to setContentView, or null if none is set yet.
                // A null result is looked up again on the next call.
                contentViewGroup = findViewById<View>(android.R.id.content).let {
                    (it as ViewGroup).getChildAt(0)
                }
            }

            // If the root layout is not a DrawerLayout, nothing is changed.
            if (contentViewGroup is DrawerLayout) {
                val viewGroup = contentViewGroup as DrawerLayout
                viewGroup.clipToPadding = true//必须为true，默认为false
                viewGroup.fitsSystemWindows = false//不可缺少
                // Every direct child, the drawer panel included, gets top padding equal to the
                // status bar height. For example, a reported height of 24 gives padding (0, 24, 0,
                // 0), which replaces any left, right or bottom padding with 0.
                for (i in 0 until viewGroup.childCount) {
                    val view = viewGroup.getChildAt(i)
                    view.fitsSystemWindows = false
                    view.setPadding(0, statusBarHeight, 0, 0)// 设置状态栏的高度
                }
            }
        }
    }

    /**
     * 状态栏变色
     *
     * @param immerse true 全透明
     */
    protected fun initImmerseAll(immerse: Boolean) {
        // On API 19–20 this only toggles FLAG_TRANSLUCENT_STATUS. Below 19, neither branch runs.
        if (hasKitKat() && !hasLollipop()) {
            if (immerse) {
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            } else {
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            }
        } else if (hasLollipop()) {
            val window = window
            if (immerse) {
                window.clearFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS or WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION
                )
                // Sets the visibility flags instead of ORing them, so the bit set in onCreate is
                // dropped in the immersive case.
                window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE)
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                window.statusBarColor = resources.getColor(R.color.transparent)
            } else {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                // Replaces all visibility flags with the light-status-bar flag alone, which clears
                // the layout flags the immersive branch sets.
                window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR //设置状态栏的图标为黑色
                window.clearFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS or WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION
                )
                window.statusBarColor = resources.getColor(R.color.white)
            }
        }
    }

    /**
     * 显示软键盘
     */
    fun showKeyboard(view: View) {
        // requestFocus runs first because showSoftInput acts on the focused view. A flags value of
        // 0 requests no extra options.
        val inputManager = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        view.requestFocus()
        inputManager.showSoftInput(view, 0)
    }

    /**
     * 隐藏软键盘
     */
    fun hideKeyboard(v: View) {
        // 隐藏软键盘
        val imm = v.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // The window token ties the request to v's window. HIDE_NOT_ALWAYS leaves the keyboard up
        // if the user opened it explicitly.
        imm.hideSoftInputFromWindow(v.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
    }

    fun showLoading() {
        // Calls the package-level showLoading in the widget package, passing this activity as the
        // host.
        com.fendetra.commonmodule.widget.showLoading(this)
    }

    fun hideLoading() {
        com.fendetra.commonmodule.widget.hideLoading()
    }

    override fun onDestroy() {
        super.onDestroy()

        // Undoes onCreate's registration and bus subscription. Hiding loading afterwards means no
        // indicator is left showing once this screen is gone.
        mApplication.removeActivity(this)
        Bus.unregister(this)

        hideLoading()
    }
}

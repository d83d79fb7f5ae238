/*
 * Serves as the Tinker application delegate that sets up the app process and holds app-wide state.
 * When the base context is attached it installs MultiDex and then Tinker through Bugly's Beta.
 * onCreate initialises the utilities, publishes the instance through the companion's app,
 * configures OkHttpFinal and reloads the saved user from preferences. Afterwards it keeps a list
 * of activities that callers add and remove themselves, the current user (kept in memory and saved
 * as JSON under "user"), and a list of recent conversations kept only in memory.
 */
package com.fendetra.commonmodule

import android.annotation.TargetApi
import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.appcompat.app.AppCompatActivity
import androidx.multidex.MultiDex
import cn.finalteam.okhttpfinal.OkHttpFinal
import cn.finalteam.okhttpfinal.OkHttpFinalConfiguration
import cn.finalteam.okhttpfinal.Part
import com.alibaba.fastjson.JSON
import com.fendetra.commonmodule.bean.AccountBean
import com.fendetra.commonmodule.util.PreferencesUtils
import com.tencent.bugly.beta.Beta
import com.tencent.tinker.entry.DefaultApplicationLike
import okhttp3.Headers
import okhttp3.Interceptor

open class BaseApplication(
        application: Application,
        tinkerFlags: Int,
        tinkerLoadVerifyFlag: Boolean,
        applicationStartElapsedTime: Long,
        applicationStartMillisTime: Long,
        tinkerResultIntent: Intent
) :
        DefaultApplicationLike(
            application,
            tinkerFlags,
            tinkerLoadVerifyFlag,
            applicationStartElapsedTime,
            applicationStartMillisTime,
            tinkerResultIntent
        ) {

    /**
     * Set in onCreate, so it is null before that call.
     */
    var context: Context? = null

    var mUserInfo: AccountBean? = null

    /**
     * Kept in insertion order, and getFirstActivity reads its end.
     */
    var activities: ArrayList<AppCompatActivity> = arrayListOf()

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    override fun onBaseContextAttached(base: Context?) {
        super.onBaseContextAttached(base)
        // you must install multiDex whatever tinker is installed!
        MultiDex.install(base)
        // 安装tinker
        Beta.installTinker(this)
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    open fun registerActivityLifecycleCallback(callbacks: Application.ActivityLifecycleCallbacks) {
        getApplication().registerActivityLifecycleCallbacks(callbacks)
    }

    override fun onCreate() {
        super.onCreate()
        // 在application中初始化
        Utils.init(getApplication())
        context = getApplication()
        // Until this line runs, getApp() returns null, so nothing that runs before onCreate can
        // reach the instance through it.
        app = this // 记得在这里赋值
        // A failure here is only printed, so networking and user loading still go ahead.
        try {
            CommonModule.init(getApplication())
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val commonParams = ArrayList<Part>()
        val commonHeaders = Headers.Builder().build()
        val interceptors = ArrayList<Interceptor>()
        // The params, headers and interceptors are all empty, so this configuration adds nothing
        // to requests beyond the timeout.
        val configBuilder = OkHttpFinalConfiguration.Builder()
            .setCommenParams(commonParams)
            .setCommenHeaders(commonHeaders)
            .setTimeout(35000)
            .setInterceptors(interceptors)
            .setDebug(false)
        OkHttpFinal.getInstance().init(configBuilder.build())
        // Only these two exception types are caught; any other error from reading or parsing the
        // stored string escapes onCreate.
        try {
            mUserInfo = JSON.parseObject(
                PreferencesUtils.getString(getApplication(), "user"),
                AccountBean::class.java
            )
        } catch (e: InstantiationException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        }

    }

    /**
     * Duplicates are not checked, so the same activity can appear twice.
     */
    open fun addActivity(activity: AppCompatActivity) {
        activities.add(activity)
    }

    /**
     * Removes only the first matching entry.
     */
    open fun removeActivity(activity: AppCompatActivity) {
        activities.remove(activity)
    }

    /**
     * Returns the most recently added activity; when the list is empty the null cannot be cast to
     * the non-null type, and the call throws.
     */
    fun getFirstActivity(): AppCompatActivity {
        return activities.lastOrNull() as AppCompatActivity
    }

    /**
     * Scans the running processes and returns the name of the first one whose pid matches, or ""
     * when none does.
     */
    fun getAppName(pID: Int): String {

        var processName: String? = null
        val am = getApplication().getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val runningProcesses = am.runningAppProcesses
        val iterator = runningProcesses.iterator()
        val pm = getApplication().packageManager
        while (iterator.hasNext()) {
            val info = iterator.next()
            try {
                if (info.pid == pID) {
                    processName = info.processName
                    return processName
                }
            } catch (e: Exception) {

            }

        }
        return processName ?: ""
    }

    // Kotlin callers also read these getters as properties (userInfo, userAvatar,
    // nearFourConversation); the JVM names keep them apart from the functions.
    val userInfo: AccountBean
        @JvmName("userInfoProperty") get() = getUserInfo()
    val userAvatar: String
        @JvmName("userAvatarProperty") get() = getUserAvatar()
    val nearFourConversation: ArrayList<AccountBean>
        @JvmName("nearFourConversationProperty") get() = getNearFourConversation()

    /**
     * When no user is loaded, each call builds a new empty bean that is not stored, so edits made
     * to it are lost.
     */
    fun getUserInfo(): AccountBean {
        if (mUserInfo == null) {
            return AccountBean()
        }
        return mUserInfo!!
    }

    /**
     * Looks first at avatar, then at the first picture's picUrl. For example, an empty avatar with
     * pictures [a, b] gives a's picUrl, and an empty avatar with no pictures gives "".
     */
    fun getUserAvatar(): String {
        if (mUserInfo == null) {
            return ""
        }
        if (mUserInfo!!.avatar != null && mUserInfo!!.avatar.isNotEmpty()) {
            return mUserInfo!!.avatar
        }
        if (mUserInfo!!.userPics != null && mUserInfo!!.userPics.isNotEmpty()) {
            return mUserInfo!!.userPics[0].picUrl ?: ""
        }
        return ""
    }


    /**
     * Held only in memory, so the list is empty after every restart.
     */
    var mConversationNearFour: ArrayList<AccountBean> = arrayListOf() //近四个会话列表

    fun saveUserInfo(accountBean: AccountBean) {
        // With no saved user, or a saved status of null, the new bean's status is kept. A saved
        // status of "1" replaces the new bean's status, while a saved "0"
        // keeps it.
        if (mUserInfo?.status != null && mUserInfo?.status != "0") {
            // 原状态不是"0"时，沿用原来的状态
            accountBean.status = mUserInfo?.status
        }
        mUserInfo = accountBean
        // This is the stored string that onCreate reads back on the next start.
        PreferencesUtils.putString(getApplication(), "user", JSON.toJSONString(accountBean))
    }

    /**
     * Only the in-memory user is replaced; the saved "user" preference stays, so the next onCreate
     * loads that user again.
     */
    fun clearUserInfo() {
        mUserInfo = AccountBean()
    }

    /**
     * Copies the elements, so later changes to listFour do not reach this list. Nothing limits how
     * many entries it holds.
     */
    fun saveNearFourConversation(listFour: ArrayList<AccountBean>) {
        mConversationNearFour.clear()
        mConversationNearFour.addAll(listFour)
    }

    fun getNearFourConversation(): ArrayList<AccountBean> {
        // Returns the live list, so a caller that changes it changes the stored state.
        return mConversationNearFour
    }

    companion object {

        /**
         * Renames the getter on the JVM so that it does not clash with getApp().
         */
        @get:JvmName("appProperty")
        var app: BaseApplication? = null

        @JvmStatic
        fun getApp(): BaseApplication? = app
    }

}

/*
 * Tracks live activities in creation order, moving each resumed one to the end, and counts started
 * minus stopped ones. The helpers below read this state to find the top activity or to finish
 * activities by class. The callbacks are registered by initApplication.
 */
package com.ralbenex.libs.util

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle
import androidx.core.os.bundleOf
import java.util.LinkedList
import kotlin.properties.ReadOnlyProperty

/**
 * 已创建未销毁的 Activity，栈顶在末尾
 */
internal object ActivityStack : Application.ActivityLifecycleCallbacks {
    val activities = LinkedList<Activity>()

    /**
     * 处于 started 状态（界面可见）的 Activity 数
     */
    var startedCount = 0
        private set

    fun reset() {
        activities.clear()
        startedCount = 0
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        activities.add(activity)
    }

    override fun onActivityResumed(activity: Activity) {
        // 恢复的界面移到栈顶
        if (activities.lastOrNull() !== activity) {
            // A resumed activity becomes the last element, which topActivity reads.
            activities.remove(activity)
            activities.add(activity)
        }
    }

    override fun onActivityDestroyed(activity: Activity) {
        activities.remove(activity)
    }

    override fun onActivityStarted(activity: Activity) {
        startedCount++
    }

    override fun onActivityStopped(activity: Activity) {
        // The guard keeps the count from going below zero, for example when a stop arrives after
        // reset.
        if (startedCount > 0) startedCount--
    }

    override fun onActivityPaused(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
}

/**
 * 栈顶 Activity，没有时抛出异常
 */
val topActivity: Activity
    /**
     * Reading application first registers the callbacks when no Application was stored yet.
     */
    @JvmName("topActivity")
    get() = application.let { ActivityStack.activities.lastOrNull() }
        ?: throw IllegalStateException("There is no activity.")

fun finishActivity(clazz: Class<out Activity>) {
    // Matches the exact class only; subclasses are not finished.
    ActivityStack.activities.filter { it.javaClass == clazz }.forEach { it.finish() }
}

fun finishAllActivitiesExcept(clazz: Class<out Activity>) {
    ActivityStack.activities.filter { it.javaClass != clazz }.forEach { it.finish() }
}

/**
 * 带上结果数据关闭界面
 */
fun Activity.finishWithResult(vararg pairs: Pair<String, Any?>) {
    // The result carries RESULT_OK with every pair put into one Bundle.
    setResult(Activity.RESULT_OK, Intent().putExtras(bundleOf(*pairs)))
    finish()
}

/**
 * 读取启动 Intent 里的参数，每次读取都取当前 Intent
 */
@Suppress("UNCHECKED_CAST", "DEPRECATION")
fun <T> intent(key: String): ReadOnlyProperty<Activity, T> =
    ReadOnlyProperty { thisRef, _ -> thisRef.intent?.extras?.get(key) as T }

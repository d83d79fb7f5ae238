/*
 * Keeps one process-wide Application, found through androidx.startup or, failing that, by
 * reflection, and attaches ActivityStack to it; the other helpers read that Application.
 */
package com.ralbenex.libs.util

import android.app.Application
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import androidx.startup.Initializer

private var applicationOrNull: Application? = null

/**
 * 全局 Application，由 [AppInitializer] 设置；未初始化时取当前进程的 Application。
 */
val application: Application
    get() = applicationOrNull ?: (Class.forName("android.app.ActivityThread")
        .getMethod("currentApplication").invoke(null) as Application).also { initApplication(it) }

internal fun initApplication(app: Application) {
    // Calling again with the same Application does nothing; a new one moves the callbacks over and
    // clears the stack, which held entries from the old one.
    if (applicationOrNull === app) return
    applicationOrNull?.unregisterActivityLifecycleCallbacks(ActivityStack)
    applicationOrNull = app
    ActivityStack.reset()
    app.registerActivityLifecycleCallbacks(ActivityStack)
}

/**
 * 应用是否为可调试包
 */
val isAppDebug: Boolean
    get() = application.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0

/**
 * 读取 application 节点下的 meta-data，没有时为空字符串
 */
fun getMetaData(key: String): String =
    application.packageManager.getApplicationInfo(application.packageName, PackageManager.GET_META_DATA)
        .metaData?.get(key)?.toString() ?: ""

/**
 * 应用是否有界面处于前台（有可见的 Activity）
 */
fun isAppOnForeground(): Boolean = application.let { ActivityStack.startedCount > 0 }

/**
 * 基础初始化：保存 Application 并开始记录 Activity 栈
 */
class AppInitializer : Initializer<Unit> {
    /**
     * The application context is cast to Application and stored, which starts activity tracking.
     */
    override fun create(context: Context) {
        initApplication(context.applicationContext as Application)
    }

    override fun dependencies() = emptyList<Class<Initializer<*>>>()
}

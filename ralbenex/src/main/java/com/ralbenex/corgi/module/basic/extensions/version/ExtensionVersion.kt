/*
 * Checks for an app update on release builds only: debuggable builds return at once, and nothing
 * is requested. Otherwise the version info is fetched through requestHttpByFlow. On success, the
 * response is mapped into a VersionManage, which then runs its check against the calling activity.
 */
package com.ralbenex.corgi.module.basic.extensions.version

import android.app.Application
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity

import com.ralbenex.corgi.http.requestHttpByFlow
import com.ralbenex.corgi.version.VersionManage

import kotlin.text.toIntOrNull

/**
 * 检查版本更新
 */
@Throws(PackageManager.NameNotFoundException::class)
fun AppCompatActivity.checkVersion() {
    val app: Application = com.ralbenex.libs.util.application
    // The bit test reads as (flags and FLAG_DEBUGGABLE) != 0, because infix and binds tighter than
    // !=.
    val isDebugger = app.packageManager.getApplicationInfo(app.packageName, 0).flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
    if (isDebugger) return
    // A null body ends the callback silently. Only force == "1" counts as forced, and a
    // non-numeric versionCode becomes 0. An empty download URL is replaced by one built from the
    // version string. The FragmentActivity cast holds because AppCompatActivity extends it.
    requestHttpByFlow({ getVersion() }, onSuccess = {
        it ?: return@requestHttpByFlow
        VersionManage(
            title = it.title,
            describe = it.desc,
            isForce = it.force == "1",
            versionName = it.version,
            versionCode = it.versionCode.toIntOrNull() ?: 0,
            downloadUrl = it.downloadUrl.ifEmpty { "https://app-files.example/apk/app-release-${it.version}.apk" },
        ).check(this as FragmentActivity)
    })
}

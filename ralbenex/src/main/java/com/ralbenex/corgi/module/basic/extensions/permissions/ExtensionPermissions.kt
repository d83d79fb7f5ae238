/*
 * Asks for location permission and, once it is granted, starts locating before reporting success.
 * If both location permissions are already held, checkLocationPermission goes straight to
 * startLocation. Otherwise it shows a dialog that cannot be dismissed by back or outside touch.
 * Cancel reports false, and confirm requests both permissions. Success is reported only from
 * startLocation's callback, which logs the result, stores it in LocationRepo and calls
 * refreshUserLocation first.
 */
package com.ralbenex.corgi.module.basic.extensions.permissions

import android.Manifest
import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import com.ralbenex.corgi.http.refreshUserLocation
import com.ralbenex.corgi.module.basic.repository.LocationRepo
import com.ralbenex.corgi.widget.dialog.TipsDialog
import com.ralbenex.libs.util.extensions.isGrantedPermission
import com.ralbenex.libs.util.extensions.requestPermissions
import com.ralbenex.libs.util.logger.LogLevel
import com.ralbenex.libs.util.logger.isIgnorable
import com.ralbenex.libs.util.logger.log
import com.ralbenex.libs.util.logger.simpleClassName
import com.ralbenex.service.amap.LocationService

/**
 * 判断是否拥有位置权限
 *
 * */
fun Context.isGrantedLocationPermission(): Boolean {
    // Both coarse and fine must be granted, so holding only coarse location returns false and
    // sends callers to the dialog path.
    return isGrantedPermission(Manifest.permission.ACCESS_COARSE_LOCATION) &&
            isGrantedPermission(Manifest.permission.ACCESS_FINE_LOCATION)
}

/**
 * 检查位置权限
 *
 * */
fun AppCompatActivity.checkLocationPermission(moduleName: String, callback: (granted: Boolean) -> Unit) {
    // 1.1 已获取权限
    if (isGrantedLocationPermission()) {
        // callback(true) is delayed until a location result arrives, and the return skips the
        // dialog entirely.
        startLocation {
            callback(true)
        }
        return
    }

    // 1.2 未获取权限
    val message = "${moduleName}功能需要提供位置权限"
    TipsDialog.Builder(this)
        .center()
        .setCanceledBack(false)
        .setCanceledOnTouchOutside(false)
        .setTitle("提示")
        .setContent(message)
        .setButtonCancelText("取消")
        .setButtonConfirmText("授予")
        .setCancelListener { dialog, _ ->
            callback(false)
            dialog.dismiss()
        }
        .setConfirmListener { dialog, _ ->
            requestPermissions(
                message,
                arrayOf(
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION
                )
            ) { granted ->
                if (granted) {
                    startLocation {
                        callback(true)
                    }
                } else {
                    callback(false)
                }
            }
            // The dialog closes as soon as the request starts; the permission result still reaches
            // callback later through the closure.
            dialog.dismiss()
        }
        .build()
        .show()
}

/**
 * 开始定位
 *
 * */
internal fun AppCompatActivity.startLocation(callback: () -> Unit) {
    // The caller's callback runs only after LocationRepo.updateLocation and refreshUserLocation
    // have been called with this result.
    LocationService.startLocation(this, this, callback = { info ->
        val message = "获取定位信息：${info}"
        // 以调用栈中第一个非日志框架的类名作为 tag
        val tag = Thread.currentThread().stackTrace
            .find { !it.isIgnorable }?.simpleClassName ?: ""
        log(LogLevel.DEBUG, tag, message, null)
        LocationRepo.updateLocation(info)
        refreshUserLocation()
        callback()
    })
}

package com.fendetra.corgi.util

import android.app.Notification
import android.content.Context
import android.content.Intent

/**
 * Shows the unread count on the launcher icon. Xiaomi launchers read it from the notification;
 * other launchers get the common badge-update broadcast with the launcher activity's class name.
 */
object BadgeUtil {

    fun setBadgeCount(notification: Notification?, context: Context?, count: Int) {
        if (context == null) return
        val badge = if (count < 0) 0 else count
        if (notification != null) {
            try {
                val field = notification.javaClass.getDeclaredField("extraNotification")
                val extra = field.get(notification)
                extra?.javaClass?.getDeclaredMethod("setMessageCount", Int::class.javaPrimitiveType)
                    ?.invoke(extra, badge)
                return
            } catch (e: Exception) {
                // not a Xiaomi build: fall through to the broadcast
            }
        }
        val launcher = context.packageManager.getLaunchIntentForPackage(context.packageName)
            ?.component?.className ?: return
        val intent = Intent("android.intent.action.BADGE_COUNT_UPDATE")
        intent.putExtra("badge_count", badge)
        intent.putExtra("badge_count_package_name", context.packageName)
        intent.putExtra("badge_count_class_name", launcher)
        context.sendBroadcast(intent)
    }
}

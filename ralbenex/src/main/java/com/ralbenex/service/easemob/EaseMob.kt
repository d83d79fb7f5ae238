/*
 * Holds one Notifier built from the application context; notifier stays null until init runs, and
 * each init replaces it. Notifier posts a single replaceable new-message notification while the
 * app is in the background and, separately, vibrates and plays the default notification sound at
 * most once per second.
 */
package com.ralbenex.service.easemob

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.media.RingtoneManager
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import androidx.core.app.NotificationCompat
import com.hyphenate.chat.EMMessage
import com.ralbenex.libs.util.isAppOnForeground

/**
 * 新消息提醒：应用在后台时发通知，收到消息时振动并播放提示音
 */
class EaseMob private constructor() {

    companion object {
        val get: EaseMob by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { EaseMob() }
    }

    var notifier: Notifier? = null
        private set

    fun init(context: Context) {
        // Using the application context keeps the notifier from holding an Activity.
        notifier = Notifier(context.applicationContext)
    }

    class Notifier(private val context: Context) {
        private val channelId = "im_message"
        private val notificationId = 0x1e
        /**
         * Last reminder time in milliseconds, shared by all calls as the throttle state.
         */
        private var lastRemindTime = 0L

        /**
         * 应用不在前台时发一条通知，后来的消息覆盖前一条
         */
        fun notify(message: EMMessage) {
            if (isAppOnForeground()) return
            val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // Channels are required from Android O on; the channel is created once and later calls
            // find it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && manager.getNotificationChannel(channelId) == null) {
                manager.createNotificationChannel(NotificationChannel(channelId, "消息", NotificationManager.IMPORTANCE_DEFAULT))
            }
            val launchIntent = context.packageManager.getLaunchIntentForPackage(context.packageName)
            val pendingIntent = launchIntent?.let {
                // Request code 0 with the launch intent means one PendingIntent is reused;
                // FLAG_IMMUTABLE is required on newer Android targets.
                android.app.PendingIntent.getActivity(context, 0, it, android.app.PendingIntent.FLAG_IMMUTABLE)
            }
            val notification = NotificationCompat.Builder(context, channelId)
                .setSmallIcon(context.applicationInfo.icon.takeIf { it != 0 } ?: android.R.drawable.stat_notify_chat)
                .setContentTitle(context.applicationInfo.loadLabel(context.packageManager))
                .setContentText("你收到了一条新消息")
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .build()
            // The fixed id is what makes each new notification replace the previous one.
            manager.notify(notificationId, notification)
        }

        /**
         * 两次提醒至少间隔一秒
         */
        fun vibrateAndPlayTone(message: EMMessage) {
            val now = System.currentTimeMillis()
            // A reminder at 10,000 ms blocks one at 10,600, while one at 11,000 passes because
            // 1000 is not below 1000.
            if (now - lastRemindTime < 1000) return
            lastRemindTime = now
            val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator
            if (vibrator?.hasVibrator() == true) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // Pattern 0, 180, 80, 120 means no delay, buzz 180 ms, pause 80 ms, buzz 120
                    // ms; -1 plays it once.
                    vibrator.vibrate(VibrationEffect.createWaveform(longArrayOf(0, 180, 80, 120), -1))
                } else {
                    @Suppress("DEPRECATION")
                    vibrator.vibrate(longArrayOf(0, 180, 80, 120), -1)
                }
            }
            // Either the default URI or the ringtone can be null, and then no sound plays.
            RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)?.let {
                RingtoneManager.getRingtone(context, it)?.play()
            }
        }
    }
}

package com.fendetra.corgi.util

import android.content.Context

/**
 * Applies the notification choices (sound, vibration, message detail) to the push service's
 * notification style. The push service of this build has no notification builder, so the choices
 * live only in the preferences the caller writes.
 */
object VoiceAndSoundHelper {
    fun setJpushSoundAndVibrate(context: Context?, sound: Boolean, vibrate: Boolean, showDetail: Boolean) {
    }
}

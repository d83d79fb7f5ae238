/*
 * One abstract touch callback taking a nullable view and event; on Android, a gesture's later
 * events reach it only if it returns true on ACTION_DOWN.
 */
package com.ralbenex.libs.im.listener

import android.view.MotionEvent
import android.view.View

interface OnVoiceTouchListener {
    /**
     * 在此处理按住说话UI交互逻辑
     * 必须在[android.view.MotionEvent.ACTION_DOWN]时返回true
     */
    fun onVoiceTouch(v: View?, event: MotionEvent?): Boolean
}

/*
 * Opens the notification settings from the Mine menu and checks only on-screen state. The ringtone
 * switch starts on and one touch turns it off. On the push settings page, the new_near close row
 * swaps which of its two icons is shown.
 */
package com.ralbenex.corgi.ui.activity

import android.view.View
import android.widget.CompoundButton
import com.ralbenex.corgi.Backend
import com.ralbenex.corgi.R
import com.ralbenex.corgi.Views
import com.ralbenex.corgi.Views.tap
import com.ralbenex.corgi.Views.view
import corgi.Screen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MessageNotificationConfigActivityTest {

    /** Notification settings from the menu; the switches and push choices live on screen only (nothing is saved or sent). */
    @Test
    fun notificationSwitchesAndPushChoicesToggle() {
        Backend.server()
        Backend.signedIn("13800000031", "小柯基")
        Views.startToMain()
        tap(R.id.icon_avatar)
        tap(R.id.btn_menu)
        tap(R.id.text_message_notification)
        Screen.next(MessageNotificationConfigActivity::class.java.name)
        assertTrue(Screen.texts().contains("新消息通知"))
        val ringtone = view(R.id.switch_ringtone) as CompoundButton
        // The switch starts checked, and a single touch must uncheck it.
        assertTrue(ringtone.isChecked)
        Screen.touch(ringtone)
        assertFalse(ringtone.isChecked)

        tap(R.id.layout_remind)
        Screen.next(MessagePushConfigActivity::class.java.name)
        assertTrue(Screen.texts().contains("推送通知设置"))
        assertEquals(View.VISIBLE, view(R.id.icon_new_near_open)!!.visibility)
        tap(R.id.layout_new_near_close)
        // After the close row is tapped, view() finds no shown open icon, while the close icon is
        // shown.
        assertEquals(null, view(R.id.icon_new_near_open))
        assertTrue(view(R.id.icon_new_near_close)!!.isShown)
    }
}

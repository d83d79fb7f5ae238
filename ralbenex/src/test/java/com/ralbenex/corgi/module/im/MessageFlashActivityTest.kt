/*
 * Drives a received flash photo through the chat. Another user's phone sends a message with type
 * 703 and a picture URL. The signed-in user touches it in the chat and holds the photo until its
 * countdown ends. After that the conversation's last message has type 704, and a chat opened again
 * shows only a notice.
 */
package com.ralbenex.corgi.module.im

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import com.hyphenate.chat.EMMessage
import com.ralbenex.corgi.Backend
import com.ralbenex.corgi.R
import com.ralbenex.corgi.Views
import com.ralbenex.corgi.module.basic.router.RouterPath
import com.ralbenex.corgi.ui.activity.Someone
import com.ralbenex.corgi.ui.activity.picture
import com.ralbenex.service.easemob.CorgiIM
import com.therouter.TheRouter
import corgi.Screen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MessageFlashActivityTest {

    /**
     * Routes to the chat by user id, as the app's own navigation does, and returns the
     * ChatActivity that starts. A user must be signed in first.
     */
    private fun openChatWith(userId: String): android.app.Activity {
        TheRouter.build(RouterPath.IM.Chat).withString("userId", userId).navigation()
        return Screen.next(ChatActivity::class.java.name)
    }

    /** A received flash photo opens masked, shows for 5 s while held, then is burned: the chat only tells of it. */
    @Test
    fun flashPhotoShownOnceThenBurned() {
        val lan = Someone("13937000001", "闪照阿兰")
        val me = Backend.server().addUser("13937000002", "看闪照的人", "1995-06-01", 31.2304, 121.4737, "上海市")
        val photo = picture(3)
        sendFromPhoneOf(lan.id, lan.nickname) {
            EMMessage.createTextSendMessage("[闪照]", "u$me").apply {
                setAttribute("type", 703)
                setAttribute("picUrl", photo)
                setAttribute("localUrl", "")
            }
        }
        Backend.signedIn("13937000002", "看闪照的人")
        Views.startToMain()

        val chat = openChatWith(lan.id)
        // Messages load asynchronously, so the flash view is waited for before it is touched.
        Screen.waitFor { chat.findViewById<View>(R.id.module_im_view_message_flash) != null }
        Screen.touch(chat.findViewById(R.id.module_im_view_message_flash))
        val flash = Screen.next(MessageFlashActivity::class.java.name)
        // The look tip still shows before the hold, which means the photo opens masked.
        assertEquals(View.VISIBLE, flash.findViewById<View>(R.id.text_look_tips).visibility)
        hold(flash.findViewById(R.id.icon_flash))
        assertEquals(View.VISIBLE, flash.findViewById<View>(R.id.progress_countdown).visibility)
        // Six seconds outlasts the 5 s showing time, so the screen is finishing by the check.
        Screen.idle(6_000)
        assertTrue(flash.isFinishing)
        assertEquals(704, CorgiIM.get.chatManager.getConversation("u${lan.id}").lastMessage.getIntAttribute("type", 0))

        chat.finish()
        // A new chat screen, built from the stored messages, must show the notice and no flash
        // view.
        val again = openChatWith(lan.id)
        Screen.waitFor { Screen.texts(again.window.decorView).contains("对方闪照已销毁") }
        assertNull(again.findViewById<View>(R.id.module_im_view_message_flash))
    }

    /** A finger held on the view's centre for a second, as a long press. */
    private fun hold(view: View) {
        // The touch point is taken in window coordinates, which matches dispatching on the root
        // view.
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        val time = SystemClock.uptimeMillis()
        // The down event is stamped at time 0 and the up event at 1000 ms. After the down the
        // looper idles 1000 ms, and after the up it idles 0 ms, so the finger stays down one
        // second of looper time.
        for ((action, delay) in listOf(MotionEvent.ACTION_DOWN to 0L, MotionEvent.ACTION_UP to 1_000L)) {
            val event = MotionEvent.obtain(time, time + delay, action, at[0] + view.width / 2f, at[1] + view.height / 2f, 0)
            view.rootView.dispatchTouchEvent(event)
            event.recycle()
            Screen.idle(1_000 - delay)
        }
    }
}

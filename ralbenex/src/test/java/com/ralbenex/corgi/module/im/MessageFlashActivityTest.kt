package com.ralbenex.corgi.module.im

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

    private fun openChatWith(userId: String): android.app.Activity {
        TheRouter.build(RouterPath.IM.Chat).withString("userId", userId).navigation()
        return Screen.next(ChatActivity::class.java.name)
    }

    /** Job 37: a received flash photo opens masked, shows for 5 s while held, then is burned: the chat only tells of it. */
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
        Screen.waitFor { chat.findViewById<View>(R.id.module_im_view_message_flash) != null }
        generateSequence(chat.findViewById<View>(R.id.module_im_view_message_flash)) { it.parent as? View }.first { it.isClickable }.performClick()
        val flash = Screen.next(MessageFlashActivity::class.java.name)
        assertEquals(View.VISIBLE, flash.findViewById<View>(R.id.text_look_tips).visibility)
        (flash.findViewById<View>(R.id.icon_flash).parent as View).performLongClick()
        assertEquals(View.VISIBLE, flash.findViewById<View>(R.id.progress_countdown).visibility)
        Screen.idle(6_000)
        assertTrue(flash.isFinishing)
        assertEquals(704, CorgiIM.get.chatManager.getConversation("u${lan.id}").lastMessage.getIntAttribute("type", 0))

        chat.finish()
        val again = openChatWith(lan.id)
        Screen.waitFor { Screen.texts(again.window.decorView).contains("对方闪照已销毁") }
        assertNull(again.findViewById<View>(R.id.module_im_view_message_flash))
    }
}

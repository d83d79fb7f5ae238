package com.ralbenex.corgi.module.im

import android.graphics.Color
import androidx.recyclerview.widget.RecyclerView
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMLocationMessageBody
import com.hyphenate.chat.EMMessage
import com.hyphenate.chat.EMTextMessageBody
import com.ralbenex.corgi.Backend
import com.ralbenex.corgi.R
import com.ralbenex.corgi.Views
import com.ralbenex.corgi.Views.tap
import com.ralbenex.corgi.Views.type
import com.ralbenex.corgi.module.basic.router.RouterPath
import com.ralbenex.corgi.module.map.SelectPoiActivity
import com.ralbenex.corgi.ui.activity.Someone
import com.ralbenex.libs.ui.adapter.RecycleViewAdapter
import com.ralbenex.service.amap.PoiInfo
import com.ralbenex.service.easemob.CorgiIM
import com.therouter.TheRouter
import corgi.Screen
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ChatActivityTest {

    /** A text typed in the chat shows in it and reaches the other user, with the sender's name, when they log in. */
    @Test
    fun textShowsAndReachesTheOtherUser() {
        val bo = Someone("13936000001", "聊友阿波")
        val me = Backend.signedIn("13936000002", "发信人")
        Views.startToMain()

        TheRouter.build(RouterPath.IM.Chat).withString("userId", bo.id).navigation()
        val chat = Screen.next(ChatActivity::class.java.name)
        Screen.waitFor { Screen.texts(chat.window.decorView).contains("聊友阿波") }
        type(R.id.edit_text_message_content, "明天见")
        tap(R.id.button_text_message_send)
        Screen.waitFor { Screen.texts(chat.window.decorView).contains("明天见") }

        val client = EMClient.getInstance()
        client.logout(true)
        client.login("u${bo.id}", "u${bo.id}", null)
        val got = client.chatManager().getConversation("u$me").lastMessage
        client.logout(true)
        assertEquals("明天见", (got.body as EMTextMessageBody).message)
        assertEquals("发信人", got.getStringAttribute("nickname", ""))
    }

    /**
     * With graphics drawn as on a device: the chat opens from the message list with the other user's message;
     * from the extend menu under the input the user sends two pictures, a place and a flash photo, whose picture goes
     * to the app's storage first; all reach the other user.
     */
    @Test
    fun picturesPlaceAndFlashPhotoReachTheOtherUser() {
        val bo = Someone("13936000011", "图友阿波")
        val me = Backend.server().addUser("13936000012", "发图的人", "1995-06-01", 31.2304, 121.4737, "上海市")
        sendFromPhoneOf(bo.id, bo.nickname) { EMMessage.createTextSendMessage("发几张照片看看", "u$me") }
        Backend.signedIn("13936000012", "发图的人")
        Views.startToMain()

        Screen.tap(R.id.icon_message)
        Screen.click("发几张照片看看")
        val chat = Screen.next(ChatActivity::class.java.name)
        Screen.waitFor { Screen.texts(chat.window.decorView).contains("发几张照片看看") }

        Screen.tap(R.id.edit_text_message_content)
        Screen.click("图片")
        Views.pickPictures(9, Views.picture("a.png", Color.RED), Views.picture("b.png", Color.GREEN))
        Screen.click("位置")
        val poi = Screen.next(SelectPoiActivity::class.java.name)
        // the map provider's place search, which this host can't reach, answers with a place nearby
        @Suppress("UNCHECKED_CAST")
        (poi.findViewById<RecyclerView>(R.id.list_poi).adapter as RecycleViewAdapter<*, PoiInfo>)
            .setDataList(listOf(PoiInfo(31.2397, 121.4998, "东方明珠", "浦东新区", "上海市", "上海市", "世纪大道1号")))
        Screen.click("东方明珠")
        Screen.click("确定")
        val photo = Views.picture("flash.png", Color.BLUE)
        Screen.idle(1_000) // the selector ignores a second opening within 600 ms
        Screen.click("闪照")
        Views.pickPictures(1, photo)
        val sent = CorgiIM.get.chatManager.getConversation("u${bo.id}")
        Screen.waitFor { sent.allMessages.any { it.getIntAttribute("type", 0) == 703 && it.status() == EMMessage.Status.SUCCESS } }

        val client = EMClient.getInstance()
        client.logout(true)
        client.login("u${bo.id}", "u${bo.id}", null)
        val got = client.chatManager().getConversation("u$me").allMessages.filter { it.from == "u$me" }
        client.logout(true)
        assertEquals(listOf(EMMessage.Type.IMAGE, EMMessage.Type.IMAGE, EMMessage.Type.LOCATION, EMMessage.Type.TXT), got.map { it.type })
        val place = got[2].body as EMLocationMessageBody
        assertEquals("东方明珠" to "世纪大道1号", place.buildingName to place.address)
        assertEquals(703, got[3].getIntAttribute("type", 0))
        val key = Backend.server().uploadedKeys().single { it.startsWith("image/$me/") }
        assertTrue(got[3].getStringAttribute("picUrl", "").endsWith(key))
        assertArrayEquals(photo.readBytes(), Backend.server().uploaded(key))
    }
}

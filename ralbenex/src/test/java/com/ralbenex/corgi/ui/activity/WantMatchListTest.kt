package com.ralbenex.corgi.ui.activity

import android.view.View
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonParser
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMMessage
import com.ralbenex.corgi.Backend
import com.ralbenex.corgi.R
import com.ralbenex.corgi.module.basic.repository.ParamRepo
import com.ralbenex.corgi.module.im.ChatActivity
import com.ralbenex.service.easemob.CorgiIM
import corgi.Screen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class WantMatchListTest {

    /**
     * What the backend does after a match request: its admin account tells the asked user through the chat
     * service (type 406); the message arrives when the user's chat connection comes back.
     */
    private fun adminNotice(to: String, vararg from: String) {
        val im = EMClient.getInstance()
        im.logout(true)
        im.login("admin", "admin", null)
        for (asker in from) im.chatManager().sendMessage(EMMessage.createTxtSendMessage("match", "u$to").apply {
            setAttribute("type", "406")
            setAttribute("userId", asker)
        })
        im.logout(true)
        CorgiIM.get.login(to)
    }

    /** A match request pops up and lands in "想和你匹配"; accepting it there matches both users. */
    @Test
    fun matchRequestShowsAndIsAcceptedFromTheList() {
        Backend.server()
        val me = Backend.signedIn("17660000005")
        val asker = Someone("17660001051", "想认识你")
        Backend.call("POST", "/match/desire", """{"type":"0","greeting":"你好","matchIds":["$me"]}""", asker.jwt)
        Backend.startToMain()

        adminNotice(me, asker.id)
        Screen.waitFor { Screen.find("想和你匹配，你是否接受呢?") != null && Screen.find("想认识你") != null }

        tap("匹配")
        tapId(R.id.layout_want_match)
        // the list's row (the pop-up over the main screen, with its own accept button, may still show)
        val list = Screen.next(WantMatchListActivity::class.java.name)
        Screen.waitFor { Screen.find(list.window.decorView, "想认识你") != null }
        assertEquals("有1个人想和你匹配，点击接受立即匹配", list.findViewById<android.widget.TextView>(R.id.text_title_desc).text.toString())

        Screen.touch(list.findViewById(R.id.btn_accept))
        Screen.waitFor { Screen.toast() == "匹配成功，快去打个招呼吧" }
        val friends = JsonParser.parseString(Backend.call("GET", "/user/get_match_user", jwt = ParamRepo.jwt)).asJsonArray
        assertEquals(listOf(asker.id), friends.map { it.asJsonObject["userId"].asString })
    }

    /** Without VIP only the first three requests can be answered; the rest stay blurred and lead to the VIP page. */
    @Test
    @Config(qualifiers = "h1600dp") // a screen tall enough for all four rows
    fun requestsBeyondThreeStayLockedWithoutVip() {
        Backend.server()
        val me = Backend.signedIn("17660000014")
        val askers = (1..4).map { Someone("1766000120$it", "请求者$it") }
        askers.forEach { Backend.call("POST", "/match/desire", """{"type":"0","greeting":"你好","matchIds":["$me"]}""", it.jwt) }
        Backend.startToMain()
        adminNotice(me, *askers.map { it.id }.toTypedArray())

        tap("匹配")
        tapId(R.id.layout_want_match)
        val page = Screen.next(WantMatchListActivity::class.java.name)
        val rows = page.findViewById<RecyclerView>(R.id.list_user)
        Screen.waitFor { rows.childCount == 4 }
        assertEquals(listOf(true, true, true, false), rows.children.map { it.findViewById<View>(R.id.btn_accept).isEnabled }.toList())
        Screen.touch(page.findViewById<View>(R.id.btn_unlock))
        Screen.next(VipActivateActivity::class.java.name)
    }

    /** The same request accepted in the pop-up: accepting there turns it to "say hello" with a toast; its next tap opens the chat. */
    @Test
    @Config(qualifiers = "w360dp-h640dp") // a common phone, where the new words take fewer lines
    fun matchAcceptedInThePopUp() {
        Backend.server()
        val me = Backend.signedIn("17660000031")
        val asker = Someone("17660003101", "弹窗里的人")
        Backend.call("POST", "/match/desire", """{"type":"0","greeting":"你好","matchIds":["$me"]}""", asker.jwt)
        Backend.startToMain()
        adminNotice(me, asker.id)

        Screen.waitFor { Screen.find("想和你匹配，你是否接受呢?") != null && Screen.find("弹窗里的人") != null }
        Screen.tap(R.id.btn_accept)
        Screen.waitFor { Screen.toast() == "匹配成功，快去打个招呼吧" }
        assertNotNull(Screen.find("恭喜你们成功匹配～"))
        Screen.tap(R.id.btn_accept)
        Screen.next(ChatActivity::class.java.name)
    }
}

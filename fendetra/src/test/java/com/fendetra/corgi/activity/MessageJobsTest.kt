package com.fendetra.corgi.activity

import android.app.Activity
import android.view.View
import android.widget.EditText
import com.alibaba.fastjson.JSONObject
import com.fendetra.commonmodule.util.PreferencesUtils
import com.fendetra.corgi.Backend
import com.fendetra.corgi.R
import com.fendetra.corgi.constant.SharePrefrenceConstants
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMTextMessageBody
import corgi.Screen
import corgi.Screen.tap
import corgi.Screen.view
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Chat with another user, and the interaction inbox (likes and comments on my posts). */
@RunWith(RobolectricTestRunner::class)
class MessageJobsTest {

    private fun myJwt() = PreferencesUtils.getString(RuntimeEnvironment.getApplication(), SharePrefrenceConstants.LOGIN_USERID_JWT)

    @Test
    fun chatFromProfileReachesHim() {
        // a fresh start of the app: nobody is signed in to chat yet
        EMClient.getInstance().logout(true)
        val me = Backend.signedIn()
        val him = Backend.server().addUser("13911260006", "小狐狸", 31.2310, 121.4740, "上海市")
        Backend.call("/activity/add_image_activity", """{"content":"狐狸看雪"}""", Backend.jwtOf("13911260006"))
        val main = Backend.startToMain()
        Screen.waitFor { EMClient.getInstance().currentUser == "corgi$me" }

        // "say hi" on his profile (his avatar on his post in the feed) sends a greeting and opens the chat
        openProfileFromFeed("狐狸看雪")
        Screen.waitFor { view(R.id.btn_be_chat_switch)?.hasOnClickListeners() == true }
        tap(R.id.btn_be_chat_switch)
        val chat = Screen.next(ChatMainActivity::class.java.name)
        assertEquals("已撩", Screen.toast())
        (chat.findViewById<View>(R.id.et_chat) as EditText).setText("周末一起爬山吗")
        Screen.touch(chat.findViewById<View>(R.id.btn_chat_send))
        Screen.waitFor { Screen.texts(chat.window.decorView).containsAll(listOf("撩一下", "周末一起爬山吗")) }

        // back on the main screen, the conversation is on my message tab
        chat.finish()
        Activity::class.java.getDeclaredMethod("performPause").apply { isAccessible = true }.invoke(main)
        Activity::class.java.getDeclaredMethod("performResume", Boolean::class.java, String::class.java)
            .apply { isAccessible = true }.invoke(main, false, "back from the chat")
        Screen.touch(main.findViewById<View>(R.id.ll_msg))
        Screen.waitFor { Screen.texts(main.window.decorView).containsAll(listOf("小狐狸", "周末一起爬山吗")) }

        // he gets both when he signs in to chat
        EMClient.getInstance().logout(true)
        EMClient.getInstance().login("corgi$him", "his password", null)
        val got = EMClient.getInstance().chatManager().getConversation("corgi$me").allMessages
            .map { (it.body as EMTextMessageBody).message }
        EMClient.getInstance().logout(true)
        assertTrue(got.toString(), got.containsAll(listOf("撩一下", "周末一起爬山吗")))
    }

    @Test
    fun inboxShowsLikesAndComments() {
        Backend.signedIn()
        Backend.server().addUser("13911260007", "小鹿", 31.2310, 121.4740, "上海市")
        val hisJwt = Backend.jwtOf("13911260007")
        val main = Backend.startToMain()
        val post = (Backend.call("/activity/add_image_activity", """{"content":"今天的晚霞"}""", myJwt()) as JSONObject).getString("id")
        Backend.call("/activity/like", """{"activityId":"$post"}""", hisJwt)
        Backend.call("/activity/comment", """{"activityId":"$post","parentCommentId":"0","content":"好美呀"}""", hisJwt)

        Screen.touch(main.findViewById<View>(R.id.ll_msg))
        // leaving the first tab, a user who likes no group yet is asked once to add some; I decline
        Screen.touch(Screen.find(main.window.decorView, "取消")!!)
        tap(R.id.fl_msg_zan)
        val inbox = Screen.next(MsgTopActivity::class.java.name)
        Screen.waitFor { Screen.texts(inbox.window.decorView).containsAll(listOf("小鹿", "好美呀")) }
        // both are read now
        assertEquals("0", (Backend.call("/activity/count_activity_message", null, myJwt()) as JSONObject).getString("count"))
        // turning the phone rebuilds the inbox with its lists
        inbox.recreate()
        Screen.idle()
        Screen.waitFor { Screen.texts().containsAll(listOf("小鹿", "好美呀")) }
    }
}

/*
 * Blocks another user from their page and unblocks them from the blacklist screen. After each step
 * it checks both the server's list and the chat SDK's block list.
 */
package com.ralbenex.corgi.ui.activity

import com.google.gson.JsonParser
import com.hyphenate.chat.EMClient
import com.ralbenex.corgi.Backend
import com.ralbenex.corgi.R
import com.ralbenex.corgi.Views
import com.ralbenex.corgi.Views.tap
import com.ralbenex.corgi.Views.view
import com.ralbenex.corgi.module.basic.repository.ParamRepo
import com.ralbenex.corgi.track.TrackSource
import com.ralbenex.service.easemob.extensions.toImUserId
import corgi.Screen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BlacklistActivityTest {

    /**
     * Returns the ids the server lists as blocked by the signed-in user, in the order it returns
     * them.
     */
    private fun blacklist() = JsonParser.parseString(Backend.call("GET", "/user/get_blacklist", jwt = ParamRepo.jwt)).asJsonArray
        .map { it.asJsonObject["userId"].asString }

    /** Block a user from their page (IM and server), see them in the blacklist from the menu, unblock them there. */
    @Test
    fun blockFromUserPageThenUnblockInBlacklist() {
        Backend.signedIn("13800000061", "小柯基")
        val (other, _) = Views.otherUser("13800000062", "阿黄")
        Views.startToMain()
        // Opens the user's page directly by id.
        UserIndexActivity.start(other, TrackSource.Mine)
        val userPage = Screen.next(UserIndexActivity::class.java.name)
        Screen.waitFor { Screen.find("阿黄") != null }
        tap(R.id.icon_share)
        tap(R.id.layout_black)
        Screen.waitFor { Screen.find("拉黑后他将无法看到你及你发布的活动，你和他的聊天信息也将被永久删除，确认要拉黑？") != null }
        tap(R.id.btn_confirm)
        // Waits until the server lists exactly this user; the chat SDK must then block their IM id
        // too.
        Screen.waitFor { blacklist() == listOf(other) }
        assertEquals(listOf(other.toImUserId()), EMClient.getInstance().contactManager().blackListUsernames)
        // Finishing the user page leaves the main screen on top for the menu taps.
        userPage.finish() // back to the main screen

        tap(R.id.icon_avatar)
        tap(R.id.btn_menu)
        tap(R.id.text_black_list)
        val page = Screen.next(BlacklistActivity::class.java.name)
        Screen.waitFor { Screen.texts(page.window.decorView).contains("阿黄") }
        tap(R.id.btn_remove_black_list)
        // The row goes away once the server call returns. With no rows left, the remove button is
        // gone as well.
        Screen.waitFor { !Screen.texts(page.window.decorView).contains("阿黄") }
        assertEquals(emptyList<String>(), blacklist())
        assertTrue(EMClient.getInstance().contactManager().blackListUsernames.isEmpty())
        assertTrue(view(R.id.btn_remove_black_list) == null)
    }
}

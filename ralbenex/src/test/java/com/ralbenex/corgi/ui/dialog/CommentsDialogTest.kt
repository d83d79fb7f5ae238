/*
 * Drives the comment flow on a dynamic's detail page against the local server. Each action is
 * checked both on screen and through the server's own endpoints. The order matters: the author's
 * comment is seeded before the main screen starts, and each later step works on rows the earlier
 * steps created. `comments()` reads the server's comment tree, and `send()` types into the open
 * sheet.
 */
package com.ralbenex.corgi.ui.dialog

import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.ralbenex.corgi.Backend
import com.ralbenex.corgi.R
import com.ralbenex.corgi.module.basic.repository.ParamRepo
import com.ralbenex.corgi.ui.activity.DynamicDetailActivity
import com.ralbenex.corgi.ui.activity.Someone
import com.ralbenex.corgi.ui.activity.picture
import com.ralbenex.corgi.ui.activity.shown
import com.ralbenex.corgi.ui.activity.tap
import com.ralbenex.corgi.ui.activity.tapInFeed
import corgi.Screen
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CommentsDialogTest {

    /**
     * Returns only top-level comments; replies sit inside each one's `childComments`. It reads
     * with `ParamRepo.jwt`, so it works only after `signedIn` has set a session.
     */
    private fun comments(id: String): List<JsonObject> =
        JsonParser.parseString(Backend.call("GET", "/activity/get_comments?activityId=$id", jwt = ParamRepo.jwt)).asJsonArray.map { it.asJsonObject }

    /** Types into the comment sheet and sends with the keyboard's done key. */
    private fun send(text: String) {
        Screen.waitFor { shown(R.id.input_comments) != null }
        Screen.idle(300) // the sheet opens the keyboard first
        val input = shown(R.id.input_comments) as EditText
        // `setText` followed by the done action is how the keyboard's send is reproduced, since
        // the sheet has no send button to tap.
        input.setText(text)
        input.onEditorAction(EditorInfo.IME_ACTION_DONE)
        // Lets the send request and the list refresh run before the caller looks at the screen or
        // the toast.
        Screen.idle()
    }

    /**
     * On a dynamic's detail the user likes it, is told to type something when sending an empty comment,
     * comments, replies to the author's comment, likes that comment and deletes the own one; each shows on
     * screen and in the server's counts.
     */
    @Test
    fun likeCommentReplyAndDelete() {
        Backend.server()
        Backend.signedIn("17660000012")
        val author = Someone("17660001071", "爱拍照")
        val id = author.publish("""{"title":"新买的相机","content":"试拍一张","pics":[{"picUrl":"${picture(6)}"}]}""")
        // A `parentCommentId` of "0" makes this a top-level comment, which gives the detail page a
        // foreign row with a reply link and a like button.
        Backend.call("POST", "/activity/add_comment", """{"activityId":"$id","content":"自己先评一个","parentCommentId":"0","replyUserId":""}""", author.jwt)
        val main = Backend.startToMain()

        tapInFeed(main, "新买的相机")
        val detail = Screen.next(DynamicDetailActivity::class.java.name)
        Screen.waitFor { Screen.find("自己先评一个") != null }
        val bar = detail.findViewById<View>(R.id.layout_bottom) // the comment rows have their own like buttons
        Screen.touch(bar.findViewById<View>(R.id.btn_like))
        // Polls the server rather than the button, so the like counts only once it is stored.
        Screen.waitFor { JsonParser.parseString(Backend.call("GET", "/activity/get_detail?activityId=$id", jwt = ParamRepo.jwt)).asJsonObject["likeCount"].asInt == 1 }

        Screen.touch(bar.findViewById<View>(R.id.btn_comment))
        // `send` first waits for the input to be shown, so the next `send` relies on the sheet
        // still being open after the empty one.
        send("")
        assertEquals("请输入评论", Screen.toast())
        send("拍得真好")
        // Waits for both the sheet closing and the new text appearing.
        Screen.waitFor { shown(R.id.input_comments) == null && Screen.find("拍得真好") != null }

        val list = detail.findViewById<RecyclerView>(R.id.list_comment)
        // Rebuilt on each call, because rows are rebound after every refresh. `first` throws when
        // no visible child holds the text.
        fun row(text: String) = list.children.first { Screen.find(it, text) != null }
        Screen.touch(row("自己先评一个").findViewById<View>(R.id.text_reply))
        send("同感")
        // The reply renders as "replier 回复 target：text", which shows it was attached to the
        // author's comment.
        Screen.waitFor { Screen.find("小柯基 回复 爱拍照：同感") != null }
        Screen.touch(row("自己先评一个").findViewById<View>(R.id.btn_like))
        Screen.waitFor { comments(id).first { it["content"].asString == "自己先评一个" }["likeCount"].asInt == 1 }

        Screen.touch(row("拍得真好").findViewById<View>(R.id.icon_more))
        tap("删除")
        Screen.waitFor { Screen.find("拍得真好") == null }
        // `single()` proves the delete removed only the own comment, since the reply is nested and
        // not top-level.
        val left = comments(id).single()
        assertEquals("自己先评一个", left["content"].asString)
        assertEquals(listOf("同感"), left["childComments"].asJsonArray.map { it.asJsonObject["content"].asString })
    }
}

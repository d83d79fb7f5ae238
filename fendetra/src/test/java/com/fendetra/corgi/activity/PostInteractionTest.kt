package com.fendetra.corgi.activity

import android.app.Activity
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.fendetra.commonmodule.util.PreferencesUtils
import com.fendetra.corgi.Backend
import com.fendetra.corgi.R
import com.fendetra.corgi.constant.SharePrefrenceConstants
import corgi.Screen
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** On a post's detail page: like and unlike it; comment on it and reply to a comment; follow and unfollow its author. */
@RunWith(RobolectricTestRunner::class)
class PostInteractionTest {

    /** A user with a post of a picture and this text: his id, jwt and the post's id. */
    private fun author(phone: String, nickname: String, text: String): Triple<String, String, String> {
        val id = Backend.server().addUser(phone, nickname, 31.23, 121.47, "上海市")
        val jwt = Backend.jwtOf(phone)
        val body = JSON.toJSONString(mapOf("content" to text, "pics" to listOf(mapOf("picUrl" to Backend.server().url() + "/static/$phone.png"))))
        return Triple(id, jwt, (Backend.call("/activity/add_image_activity", body, jwt) as JSONObject).getString("id"))
    }

    /** The post's page, opened by a tap on its card in the hot feed (its text takes taps for its links; the pages beside it list it too, off the screen). */
    private fun openDetail(text: String): Activity {
        Screen.waitFor { Screen.find(text)?.getGlobalVisibleRect(Rect()) == true }
        var card = Screen.find(text)!!
        while (!card.hasOnClickListeners()) card = card.parent as View
        Screen.touch(card)
        return Screen.next(NewActivityDetailActivity::class.java.name)
    }

    /** A like is counted and told to the author; a second tap takes it back. */
    @Test
    fun likeThenUnlikePost() {
        val (_, authorJwt, id) = author("13900000017", "摄影师", "江边的晚霞")
        fun likers() = (Backend.call("/activity/get_likes?activityId=$id") as JSONArray).size
        val me = Backend.signedIn("13800000017")
        Backend.startToMain()
        val page = openDetail("江边的晚霞")
        assertEquals(id, page.intent.getStringExtra("PassActivityItemID"))
        Screen.waitFor { page.findViewById<View>(R.id.po_image0)?.isShown == true }
        val love = page.findViewById<TextView>(R.id.tv_love)
        assertEquals("点赞", love.text.toString())

        Screen.touch(page.findViewById<View>(R.id.po_image0))
        Screen.waitFor { likers() == 1 }
        assertEquals("1", love.text.toString())
        Screen.waitFor { (page as NewActivityDetailActivity).activityImageFragment!!.mDetail.hasLike == 1 }
        val told = (Backend.call("/activity/get_all_activity_message", jwt = authorJwt) as JSONArray).getJSONObject(0)
        assertEquals(listOf("2", me), listOf(told.getString("messageType"), told.getString("fromUserId")))

        Screen.touch(page.findViewById<View>(R.id.po_image0))
        Screen.waitFor { likers() == 0 }
        assertEquals("点赞", love.text.toString())
    }

    /** A blank comment is not sent; a comment shows in the list; tapping another's comment replies to it, tapping my own deletes it. */
    @Test
    fun commentAndReply() {
        val (authorId, authorJwt, id) = author("13900000018", "旅行家", "雪山脚下")
        val first = (Backend.call("/activity/comment", JSON.toJSONString(mapOf("activityId" to id, "content" to "欢迎来玩")), authorJwt) as JSONObject).getString("commentId")
        fun comments() = Backend.call("/activity/get_comments?activityId=$id") as JSONArray
        fun replies() = (comments().first { (it as JSONObject).getString("commentId") == first } as JSONObject).getJSONArray("childComments")
        Backend.signedIn("13800000018", "小柯基")
        Backend.startToMain()
        val page = openDetail("雪山脚下")
        Screen.waitFor { Screen.find(page.window.decorView, "欢迎来玩") != null }
        val input = page.findViewById<EditText>(R.id.et_sendmessage)

        Screen.touch(page.findViewById<View>(R.id.ll_comment))
        input.setText("   ")
        Screen.touch(page.findViewById<View>(R.id.btn_send))
        Screen.idle(500)
        assertEquals(1, comments().size)

        input.setText("风景真好")
        Screen.touch(page.findViewById<View>(R.id.btn_send))
        Screen.waitFor { comments().size == 2 }
        Screen.waitFor { Screen.find(page.window.decorView, "风景真好") != null }

        var row: View = Screen.find(page.window.decorView, "欢迎来玩")!!
        while (!row.hasOnClickListeners()) row = row.parent as View
        Screen.touch(row) // the reply goes under this comment
        Screen.waitFor { input.hint?.toString() == "回复 旅行家:" }
        input.setText("什么时候去合适")
        Screen.touch(page.findViewById<View>(R.id.btn_send))
        Screen.waitFor { replies().size == 1 }
        fun rowOf(text: String): View? {
            var v = Screen.find(page.window.decorView, text) ?: return null
            while (!v.hasOnClickListeners()) v = v.parent as View
            return v
        }
        Screen.waitFor { rowOf("欢迎来玩")?.let { Screen.find(it, "小柯基 回复 旅行家:什么时候去合适") } != null }
        val reply = replies().getJSONObject(0)
        assertEquals(listOf("什么时候去合适", authorId), listOf(reply.getString("content"), reply.getString("replyUserId")))

        Screen.touch(rowOf("风景真好")!!) // my own comment offers 删除
        Screen.click("删除")
        Screen.waitFor { Screen.find(page.window.decorView, "风景真好") == null }
        assertEquals(listOf(first), comments().map { (it as JSONObject).getString("commentId") })
    }

    /** The follow button on a post's page shows whether I follow its author; a second tap unfollows him. */
    @Test
    fun followThenUnfollowAuthorOnPost() {
        val (authorId, _, _) = author("13900000028", "登山客", "山顶的日出")
        Backend.signedIn("13800000028")
        fun following() = Backend.call("/user/check_follow?targetUserId=$authorId", null,
            PreferencesUtils.getString(RuntimeEnvironment.getApplication(), SharePrefrenceConstants.LOGIN_USERID_JWT))
        Backend.startToMain()
        val page = openDetail("山顶的日出")
        Screen.waitFor { page.findViewById<ImageView>(R.id.iv_i_can) != null } // the post's header row comes with its data
        val follow = page.findViewById<ImageView>(R.id.iv_i_can)
        fun shows(icon: Int) = (follow.drawable as? BitmapDrawable)?.bitmap?.sameAs((page.getDrawable(icon) as BitmapDrawable).bitmap) == true
        Screen.waitFor { shows(R.mipmap.icon_i_can_find) }

        Screen.touch(follow)
        Screen.waitFor { following() == "1" }
        Screen.waitFor { shows(R.mipmap.has_find_i_can) }

        Screen.touch(follow)
        Screen.waitFor { following() == "0" }
        Screen.waitFor { shows(R.mipmap.icon_i_can_find) }
    }
}

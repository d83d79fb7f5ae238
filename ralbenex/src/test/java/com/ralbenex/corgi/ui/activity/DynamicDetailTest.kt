package com.ralbenex.corgi.ui.activity

import android.graphics.Rect
import android.view.View
import com.ralbenex.corgi.Backend
import com.ralbenex.corgi.R
import com.ralbenex.corgi.module.basic.repository.ParamRepo
import corgi.Screen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class DynamicDetailTest {

    /** A dynamic in the hot feed opens its detail: author, text, topic, related posts; following the author. */
    @Test
    fun hotFeedOpensDetailWithRelatedAndFollow() {
        Backend.server()
        Backend.signedIn("17660000001")
        val author = Someone("17660001021", "阿远")
        author.publish("""{"title":"外滩看日落","content":"今天的晚霞很美","pics":[{"picUrl":"${picture(1)}"}],"topics":["3"]}""")
        author.publish("""{"title":"周末骑行","content":"环湖一圈","pics":[{"picUrl":"${picture(2)}"}]}""")
        val main = Backend.startToMain()

        tapInFeed(main, "外滩看日落")
        val detail = Screen.next(DynamicDetailActivity::class.java.name)
        // on the detail's own page (the feed below it shows the other post's title too)
        val page = detail.window.decorView
        Screen.waitFor { Screen.find(page, "今天的晚霞很美") != null && Screen.find(page, "我可以") != null && Screen.find(page, "周末骑行") != null }
        assertTrue(Screen.texts(page).containsAll(listOf("阿远", "晒晒你的城市")))
        // author, text and topic each take their own place inside the window, readable apart
        val window = Rect(0, 0, detail.window.decorView.width, detail.window.decorView.height)
        val places = listOf(R.id.text_nick_name, R.id.text_content, R.id.text_topic).map { id ->
            Rect().also { assertTrue(detail.findViewById<View>(id).getGlobalVisibleRect(it) && !it.isEmpty && window.contains(it)) }
        }
        places.forEachIndexed { i, place -> assertTrue(places.drop(i + 1).none { Rect.intersects(place, it) }) }
        Screen.png(File(System.getProperty("user.dir"), "target/screenshots/dynamic-detail.png"))

        tap("我可以")
        Screen.waitFor { Screen.find("已可他") != null }
        assertEquals("1", Backend.call("GET", "/user/is_followed?targetUserId=${author.id}", jwt = ParamRepo.jwt))
    }

    /** The author deletes an own dynamic from its detail ("更多" → "删除"); the server drops it. */
    @Test
    fun authorDeletesOwnDynamicFromDetail() {
        Backend.server()
        Backend.signedIn("17660000002")
        Backend.call("POST", "/activity/add_image_activity", """{"title":"要删掉的那条","content":"发错了","pics":[{"picUrl":"${picture(4)}"}]}""", ParamRepo.jwt)
        val main = Backend.startToMain()

        tapInFeed(main, "要删掉的那条")
        val detail = Screen.next(DynamicDetailActivity::class.java.name)
        Screen.waitFor { Screen.find("发错了") != null }
        Screen.touch(detail.findViewById<View>(R.id.btn_more))
        tap("删除")
        Screen.waitFor { detail.isFinishing }
        assertEquals("[]", Backend.call("GET", "/activity/get_user_activity", jwt = ParamRepo.jwt))
    }
}

/*
 * Seeds a topic and one post tagged with it, then follows the post's topic tag to
 * TopicDetailActivity. From there it opens publishing and posts a new picture into the same topic.
 * The topic is checked both on screen and through the server's per-topic list, which must grow
 * from one post to two with the new one first.
 */
package com.fendetra.corgi.activity

import android.Manifest
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Rect
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.fendetra.corgi.Backend
import com.fendetra.corgi.R
import com.huantansheng.easyphotos.builder.AlbumBuilder
import com.huantansheng.easyphotos.models.album.entity.Photo
import corgi.Screen
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class TopicTest {

    /** A post's topic tag opens the topic's page; posting from there needs a photo and files the post under the topic. */
    @Test
    fun browseTopicAndPostIntoIt() {
        val server = Backend.server()
        val topicId = server.store().addTopic("城市夜跑", "城市夜跑", "").getString("topicId")
        server.addUser("13900000019", "跑者", 31.23, 121.47, "上海市")
        val body = mapOf("content" to "今晚跑了十公里", "topics" to listOf("城市夜跑"), "pics" to listOf(server.url() + "/static/run.png"))
        val id = (Backend.call("/activity/add_image_activity", JSON.toJSONString(body), Backend.jwtOf("13900000019")) as JSONObject).getString("id")
        Backend.signedIn("13800000019")
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        Backend.startToMain()
        // the post's card in the hot feed (its text takes taps for its links); the pages beside it ("关注", the topic's) list it
        // too, off the screen, so the one in sight
        Screen.waitFor { Screen.find("今晚跑了十公里")?.getGlobalVisibleRect(Rect()) == true }
        var card = Screen.find("今晚跑了十公里")!!
        // Climbs to the first clickable ancestor, which is the card that opens the post.
        while (!card.hasOnClickListeners()) card = card.parent as View
        Screen.touch(card)
        val post = Screen.next(NewActivityDetailActivity::class.java.name)

        Screen.waitFor { Screen.find(post.window.decorView, "城市夜跑") != null }
        Screen.touch(post.findViewById<View>(R.id.tv_topic))
        // Cast so the test can read mData, the topic page's loaded posts; it must hold only the
        // seeded post.
        val topic = Screen.next(TopicDetailActivity::class.java.name) as TopicDetailActivity
        Screen.waitFor { topic.mData.size == 1 && Screen.find(topic.window.decorView, "城市夜跑") != null }
        assertEquals(id, topic.mData[0].id)

        Screen.touch(Screen.find(topic.window.decorView, "发布")!!)
        val pub = Screen.next(PublishImageActivity::class.java.name)
        // The publish screen opens with the topic already filled in.
        assertEquals("城市夜跑", pub.findViewById<TextView>(R.id.tv_topic).text.toString())
        Screen.touch(Screen.find(pub.window.decorView, "发布")!!)
        // Publishing with no photo is refused with a toast.
        assertEquals("请务必选择一张图片", Screen.toast())

        Screen.touch(pub.findViewById<View>(R.id.fl_plus))
        // Waits for the picker callback, then hands it a 64 by 64 green PNG written to the cache
        // directory.
        Screen.waitFor { AlbumBuilder.waiting != null }
        val photo = File(pub.cacheDir, "run.png")
        photo.outputStream().use { Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.GREEN) }.compress(Bitmap.CompressFormat.PNG, 100, it) }
        AlbumBuilder.waiting.onResult(arrayListOf(Photo(Uri.fromFile(photo), photo.path)), false)
        pub.findViewById<EditText>(R.id.et_pub).setText("第一次参加夜跑")
        Screen.touch(Screen.find(pub.window.decorView, "发布")!!)
        // Upload and publish get an explicit limit of 20_000; the topic's server list must reach
        // two posts.
        Screen.waitFor(20_000) {
            (Backend.call("/activity/get_by_topic?topic=$topicId") as JSONObject).getJSONArray("activityList").size == 2
        }
        // Index 0 must be the new post, so the list has to put it before the seeded one.
        val mine = (Backend.call("/activity/get_by_topic?topic=$topicId") as JSONObject).getJSONArray("activityList").getJSONObject(0)
        assertEquals("第一次参加夜跑", mine.getString("content"))
    }
}

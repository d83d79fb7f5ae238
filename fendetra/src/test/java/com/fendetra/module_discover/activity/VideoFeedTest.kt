package com.fendetra.module_discover.activity

import android.view.View
import android.view.ViewGroup
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.fendetra.corgi.Backend
import com.fendetra.corgi.R
import corgi.Screen
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class VideoFeedTest {

    private fun video(jwt: String, text: String): String {
        val url = Backend.server().url()
        // Each value comes from the text. For example, "傍晚冲浪" gives videoUrl
        // "<server>/video/傍晚冲浪.mp4", which the test later asserts.
        val body = mapOf("content" to text, "videoId" to "vid-$text", "videoUrl" to "$url/video/$text.mp4", "coverUrl" to "$url/static/$text.png")
        return (Backend.call("/activity/add_image_activity", JSON.toJSONString(body), jwt) as JSONObject).getString("id")
    }

    /** The tap area (cd_v) of the hot feed's card showing this text. */
    private fun card(view: View, text: String): View? {
        // Hidden subtrees are skipped, so a matching card on a page that isn't showing is never
        // returned.
        if (view !is ViewGroup || !view.isShown) return null
        val tap = (0 until view.childCount).map { view.getChildAt(it) }.firstOrNull { it.id == R.id.cd_v }
        // A group counts as the card when a direct child has id cd_v and the text lies anywhere
        // below the group. That child is returned, and parents are tested before their children.
        if (tap != null && Screen.find(view, text) != null) return tap
        for (i in 0 until view.childCount) card(view.getChildAt(i), text)?.let { return it }
        return null
    }

    /** A video tapped in the hot feed plays first, then the older videos of the users I follow. */
    @Test
    fun tappedVideoThenFollowedVideosPlay() {
        val server = Backend.server()
        val friend = server.addUser("13900000020", "冲浪手", 31.23, 121.47, "上海市")
        val friendJwt = Backend.jwtOf("13900000020")
        server.addUser("13900000021", "路人", 31.23, 121.47, "上海市")
        val first = video(friendJwt, "清晨的海浪")
        video(Backend.jwtOf("13900000021"), "路人的小视频")
        // Posted after "清晨的海浪", so it is the friend's newer video; the expected order is tapped,
        // then first.
        val tapped = video(friendJwt, "傍晚冲浪")
        Backend.signedIn("13800000020")
        Backend.call("/user/follow?targetUserId=$friend", jwt = Backend.jwtOf("13800000020"))

        val main = Backend.startToMain()
        Screen.waitFor { card(main.window.decorView, "傍晚冲浪") != null }
        // The card is looked up again because rows may have been rebound since the wait.
        Screen.touch(card(main.window.decorView, "傍晚冲浪")!!)
        val player = Screen.next(AliyunPlayerActivity::class.java.name) as AliyunPlayerActivity

        Screen.waitFor { player.videoList.size == 2 }
        assertEquals(listOf(tapped, first), player.videoList.map { it.id })
        assertEquals("${server.url()}/video/傍晚冲浪.mp4", player.videoList[0].videoUrl)
        assertEquals(2, player.mSparseArray.size())
    }
}

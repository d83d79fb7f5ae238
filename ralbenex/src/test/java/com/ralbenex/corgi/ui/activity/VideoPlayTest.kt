/*
 * Publishes a video dynamic by another author with one comment, and a video dynamic by the
 * signed-in user through add_image_activity with ParamRepo.jwt. Each is then opened from the feed.
 * On the first visit the test checks that playback was requested under the tag PagerViewHolder and
 * that the delete icon stays hidden for someone else's video. On the second visit the user deletes
 * their own video, and the API is used to check that only the other author's dynamic remains.
 */
package com.ralbenex.corgi.ui.activity

import android.view.View
import com.google.gson.JsonParser
import com.ralbenex.corgi.Backend
import com.ralbenex.corgi.R
import com.ralbenex.corgi.module.basic.repository.ParamRepo
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer
import corgi.Screen
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class VideoPlayTest {

    /**
     * A video dynamic opens the vertical player, which starts playing it; its comment sheet lists the
     * comments. The author's own video has a delete button that removes it.
     */
    @Test
    fun videoPlaysWithCommentsAndAuthorDeletesOwn() {
        Backend.server()
        Backend.signedIn("17660000009")
        val author = Someone("17660001101", "拍视频的")
        // Video URLs point at the test server's static path, so the player is given a reachable
        // source.
        val id = author.publish("""{"title":"街头滑板","videoId":"vod-1","videoUrl":"${Backend.server().url()}static/video/1.mp4","coverUrl":"${picture(7)}"}""")
        Backend.call("POST", "/activity/add_comment", """{"activityId":"$id","content":"太酷了","parentCommentId":"0"}""", author.jwt)
        Backend.call("POST", "/activity/add_image_activity", """{"title":"我的第一支视频","videoId":"vod-2","videoUrl":"${Backend.server().url()}static/video/2.mp4"}""", ParamRepo.jwt)
        val main = Backend.startToMain()

        tapInFeed(main, "街头滑板")
        var player = Screen.next(VideoPlayActivity::class.java.name)
        Screen.waitFor { GSYVideoManager.instance().playTag == "PagerViewHolder" }
        // The state is asserted as preparing, so the check covers that playback was asked for, not
        // that any frames were decoded.
        assertEquals(GSYBaseVideoPlayer.CURRENT_STATE_PREPAREING, player.findViewById<GSYBaseVideoPlayer>(R.id.video_player).currentState)
        assertEquals(false, player.findViewById<View>(R.id.icon_delete).isShown)
        Screen.touch(player.findViewById<View>(R.id.icon_comment))
        Screen.waitFor { Screen.find("太酷了") != null }
        player.finish()

        tapInFeed(main, "我的第一支视频")
        player = Screen.next(VideoPlayActivity::class.java.name)
        Screen.waitFor { shown(R.id.icon_delete) != null }
        Screen.touch(player.findViewById<View>(R.id.icon_delete))
        Screen.waitFor { player.isFinishing }
        // The user's own list comes back empty while the other author's still holds one dynamic,
        // so the delete removed only the user's video.
        assertEquals("[]", Backend.call("GET", "/activity/get_user_activity", jwt = ParamRepo.jwt))
        assertEquals(1, JsonParser.parseString(Backend.call("GET", "/activity/get_user_activity?userId=${author.id}", jwt = ParamRepo.jwt)).asJsonArray.size())
    }
}

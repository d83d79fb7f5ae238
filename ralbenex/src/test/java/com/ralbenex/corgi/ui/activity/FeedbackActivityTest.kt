package com.ralbenex.corgi.ui.activity

import androidx.recyclerview.widget.RecyclerView
import com.luck.picture.lib.basic.PictureSelectorTransparentActivity
import com.luck.picture.lib.config.PictureConfig
import com.ralbenex.corgi.Backend
import com.ralbenex.corgi.R
import com.ralbenex.corgi.Views
import com.ralbenex.corgi.Views.tap
import com.ralbenex.corgi.Views.type
import com.ralbenex.corgi.Views.view
import corgi.Screen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FeedbackActivityTest {

    /**
     * Feedback from the menu; too short a text is refused; with two pictures (a third one picked and deleted again,
     * the picture after it previewed) they are uploaded and the feedback stored with them.
     */
    @Test
    fun feedbackWithPicturesIsUploadedAndStored() {
        val server = Backend.server()
        val me = Backend.signedIn("13800000101", "小柯基")
        Views.startToMain()
        tap(R.id.icon_avatar)
        tap(R.id.btn_menu)
        tap(R.id.layout_feedback)
        val page = Screen.next(FeedbackActivity::class.java.name)

        type(R.id.input_content, "图片打不开")
        tap(R.id.btn_submit)
        assertEquals("请描述您遇到的问题（最少10个字）\n以便我们可以及时解决", Screen.toast())

        val shots = arrayOf(Views.picture("shot1.png"), Views.picture("shot2.png", android.graphics.Color.BLUE))
        val grid = view(R.id.list_picture) as RecyclerView
        Screen.touch(grid.getChildAt(0))
        Views.pickPictures(3, Views.picture("blurry.png", android.graphics.Color.GRAY), *shots)
        tap(R.id.icon_delete) // the blurry one goes; the second shot moves up
        Screen.idle(600) // the library ignores a preview opened within 0.6 s of the selector
        Screen.touch(grid.getChildAt(1))
        val preview = Screen.next(PictureSelectorTransparentActivity::class.java.name)
        assertEquals(1, preview.intent.getIntExtra(PictureConfig.EXTRA_PREVIEW_CURRENT_POSITION, -1))
        preview.onBackPressed()
        type(R.id.input_content, "聊天页面的图片有时加载不出来，请看截图")
        type(R.id.input_contact, "wx_corgi")
        tap(R.id.btn_submit)
        Screen.waitFor { page.isFinishing }
        assertEquals("感谢您的支持与反馈", Screen.toast())

        val feedback = server.feedbacks().single()
        assertEquals(me, feedback["userId"])
        assertEquals("聊天页面的图片有时加载不出来，请看截图", feedback["content"])
        assertEquals("wx_corgi", feedback["telNo"])
        val pics = feedback["pics"] as List<*>
        assertEquals(2, pics.size)
        val uploaded = pics.map { server.uploaded("image/" + it.toString().substringAfter("/image/")) }
        assertTrue(uploaded.all { it != null })
        assertEquals(shots.map { it.readBytes().toList() }.toSet(), uploaded.map { it!!.toList() }.toSet())
    }
}

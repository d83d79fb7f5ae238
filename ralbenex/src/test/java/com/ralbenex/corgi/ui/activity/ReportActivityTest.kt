/*
 * Reports another user from their profile page and checks the report the server stores. Submitting
 * with no reason is refused with a toast. Then a reason, a description and pictures are set: two
 * are picked, and reopening the selector leaves only the evidence. The stored report is compared
 * field by field, and the uploaded picture's bytes with the evidence file.
 */
package com.ralbenex.corgi.ui.activity

import androidx.recyclerview.widget.RecyclerView
import com.ralbenex.corgi.Backend
import com.ralbenex.corgi.R
import com.ralbenex.corgi.Views
import com.ralbenex.corgi.Views.tap
import com.ralbenex.corgi.Views.type
import com.ralbenex.corgi.Views.view
import com.ralbenex.corgi.track.TrackSource
import corgi.Screen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ReportActivityTest {

    /** Report a user from their page; a missing reason is refused; with reason, text and a picture (one more picked, then unpicked) the report reaches the server. */
    @Test
    fun reportUserWithPicture() {
        val server = Backend.server()
        val me = Backend.signedIn("13800000111", "小柯基")
        // Only the other user's id is needed here.
        val (other, _) = Views.otherUser("13800000112", "阿黄")
        Views.startToMain()
        // Opens the user's page directly, not through a list.
        UserIndexActivity.start(other, TrackSource.Mine)
        Screen.next(UserIndexActivity::class.java.name)
        Screen.waitFor { Screen.find("阿黄") != null }
        tap(R.id.icon_share)
        tap(R.id.layout_report)
        val page = Screen.next(ReportActivity::class.java.name)
        // The report page shows the accused type that later arrives on the server as accuseType.
        assertTrue(Screen.texts(page.window.decorView).contains("用户头像"))

        tap(R.id.btn_submit)
        assertEquals("请选择举报原因", Screen.toast())

        tap(R.id.layout_report_reason)
        Screen.click("涉黄信息")
        type(R.id.input_report_desc, "头像是盗用的图片")
        val grid = view(R.id.list_picture) as RecyclerView
        // The grid's first cell opens the picture selector.
        Screen.touch(grid.getChildAt(0))
        val evidence = Views.picture("evidence.png")
        Views.pickPictures(6, evidence, Views.picture("other.png", android.graphics.Color.BLUE))
        Screen.idle(600) // the selector ignores being opened again within 0.6 s
        // With two pictures picked, the cell after them opens the selector again.
        Screen.touch(grid.getChildAt(2))
        Views.pickPictures(6, evidence) // the other one unpicked again
        tap(R.id.btn_submit)
        Screen.waitFor { Screen.find("举报成功") != null }
        Screen.click("知道了")
        assertTrue(page.isFinishing)

        val report = server.reports().single()
        assertEquals(me, report["reportUserId"])
        assertEquals(other, report["accuseId"])
        assertEquals("用户头像", report["accuseType"])
        assertEquals("涉黄信息", report["reason"])
        assertEquals("头像是盗用的图片", report["desc"])
        val pic = (report["pics"] as List<*>).single().toString()
        // The part of the path after "/image/", prefixed with "image/", names the upload on the
        // server, and its bytes must equal the evidence file's.
        assertEquals(evidence.readBytes().toList(), server.uploaded("image/" + pic.substringAfter("/image/"))!!.toList())
    }
}

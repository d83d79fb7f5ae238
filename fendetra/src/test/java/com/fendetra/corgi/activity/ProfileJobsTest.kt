package com.fendetra.corgi.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.graphics.Rect
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.alibaba.fastjson.JSON
import com.fendetra.commonmodule.bean.AccountBean
import com.fendetra.corgi.Backend
import com.fendetra.corgi.MyApp
import com.fendetra.corgi.R
import com.fendetra.commonmodule.util.PreferencesUtils
import com.fendetra.corgi.constant.SharePrefrenceConstants
import com.huantansheng.easyphotos.builder.AlbumBuilder
import com.huantansheng.easyphotos.models.album.entity.Photo
import corgi.Screen
import corgi.Screen.tap
import corgi.Screen.view
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/** Profile photos, the character test, the city picker and reporting a user. */
@RunWith(RobolectricTestRunner::class)
class ProfileJobsTest {
    private val app get() = RuntimeEnvironment.getApplication()

    /** Taps the row showing this text (the text or the nearest tappable view around it). */
    private fun tapRow(text: String) {
        Screen.waitFor { Screen.find(text) != null }
        var v: View = Screen.find(text)!!
        while (!v.isClickable && v.parent is View) v = v.parent as View
        Screen.touch(v)
        Screen.idle()
    }

    private fun type(id: Int, text: String) {
        Screen.waitFor { view(id) != null }
        (view(id) as EditText).setText(text)
    }

    /** Hands the screen that started [child] for a result what [child] finished with. */
    private fun returnResult(parent: Activity, child: Activity) {
        Screen.waitFor { child.isFinishing }
        shadowOf(parent).receiveResult(child.intent, shadowOf(child).resultCode, shadowOf(child).resultIntent)
        Screen.idle()
    }

    private fun picture(name: String, color: Int = Color.GREEN): Photo {
        val file = File(app.filesDir, name)
        val bitmap = Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return Photo(Uri.fromFile(file), file.absolutePath)
    }

    @Test
    fun profilePhotosDeleteAndReplace() {
        val me = Backend.signedIn("13822220001")
        val main = Backend.startToMain()
        val jwt = PreferencesUtils.getString(app, SharePrefrenceConstants.LOGIN_USERID_JWT)
        for (n in 1..3) Backend.call("/user/add_user_pic", """{"picUrl":"${Backend.server().url()}/static/pic-$n.png"}""", jwt)
        val pics = Backend.server().store().userJson(me).getJSONArray("userPics")

        // the photo viewer of my pictures, with its edit menu: no screen opens it with that menu (every caller hides
        // it), so the test does, at the last picture as a tap on it would
        main.startActivity(Intent(main, UserPicsShowActivity::class.java).putExtra("pics", pics.toJSONString()).putExtra("index", 2))
        val show = Screen.next(UserPicsShowActivity::class.java.name)
        val pager = show.findViewById<ViewPager>(R.id.vp)
        assertEquals(3, pager.adapter!!.count)

        // delete the last picture, then the one the viewer steps back to: page 2, then page 1, leaving page 0
        for (left in 2 downTo 1) {
            Screen.click("编辑")
            tap(R.id.fl_ten)
            Screen.waitFor { pager.adapter!!.count == left }
        }
        assertEquals(1, Backend.server().store().userJson(me).getJSONArray("userPics").size)
        Screen.click("编辑")
        tap(R.id.fl_ten)
        assertEquals("图片不可少于一张", Screen.toast())

        // replace the one left: pick, crop, upload
        shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA)
        AlbumBuilder.waiting = null
        Screen.click("编辑")
        tap(R.id.fl_five)
        Screen.waitFor { AlbumBuilder.waiting != null }
        AlbumBuilder.waiting.onResult(arrayListOf(picture("me.png")), false)
        val clip = Screen.next(ClipImageActivity::class.java.name)
        Screen.click("完成")
        returnResult(show, clip)
        Screen.waitFor { Backend.server().store().userJson(me).getJSONArray("userPics").getJSONObject(0).getString("picUrl").contains("avatar/$me/") }
        val url = Backend.server().store().userJson(me).getJSONArray("userPics").getJSONObject(0).getString("picUrl")
        assertNotNull(Backend.server().store().`object`(url.substring(url.indexOf("avatar/"))))
        Screen.waitFor { MyApp.instance().userInfo.userPics[0].picUrl == url }
        // the stored account, which the next start reads, has the new picture too
        assertEquals(url, JSON.parseObject(PreferencesUtils.getString(app, "user"), AccountBean::class.java).userPics[0].picUrl)
    }

    @Test
    fun characterTestResult() {
        val me = Backend.signedIn("13822220002")
        val main = Backend.startToMain()
        // the retest dialog of the interests screen opens the questionnaire; nothing shows that dialog, so the test opens it
        main.startActivity(Intent(main, CharacterTestActivity::class.java).putExtra("type", 2))
        val test = Screen.next(CharacterTestActivity::class.java.name)
        val web = test.findViewById<WebView>(R.id.wv_test)
        val client = shadowOf(web).webViewClient

        // the questionnaire page ends by navigating to its result address
        client.shouldOverrideUrlLoading(web, "https://corgi.example/result?code=XY")
        assertEquals("数据有误请重试", Screen.toast())
        client.shouldOverrideUrlLoading(web, "https://corgi.example/result?code=INTJAB")

        val answer = Screen.next(CharacterTestAnswerActivity::class.java.name) as CharacterTestAnswerActivity
        assertEquals("INTJAB", Backend.server().store().userJson(me).getString("character"))
        Screen.waitFor { answer.mImagePath.endsWith("/static/character/INTJAB.png") }
        Screen.waitFor { PreferencesUtils.getBoolean(app, SharePrefrenceConstants.LOGIN_USER_CHARACTER_FINISH, false) }
        assertEquals("返回", answer.findViewById<TextView>(R.id.btn_start_main).text.toString())
    }

    @Test
    fun changeCityInSearch() {
        Backend.signedIn("13822220003")
        Backend.startToMain()
        // route navigation starts screens from ARouter's context, the first app of this test JVM; a fresh process has only this one
        Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext").apply { isAccessible = true }.set(null, app)
        tap(R.id.iv_video_search)
        val search = Screen.next(SearchDataActivity::class.java.name)
        val city = search.findViewById<TextView>(R.id.tv_city)
        assertEquals(PreferencesUtils.getString(app, SharePrefrenceConstants.NOW_CHOOSE_CITY), city.text.toString())

        tap(R.id.ll_city)
        val choose = Screen.next(ChangeCityActivity::class.java.name)
        assertTrue(Screen.texts().containsAll(listOf("全国", "上海", "北京")))
        tapRow("北京")
        returnResult(search, choose)
        assertEquals("北京", city.text.toString())
    }

    @Test
    fun reportUserWithTwoPictures() {
        val me = Backend.signedIn("13822220004")
        val other = Backend.server().addUser("13822220005", "大橘", 31.23, 121.47, "上海市")
        Backend.call("/activity/add_image_activity", """{"content":"晒太阳"}""", Backend.jwtOf("13822220005"))
        Backend.startToMain()
        shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA)

        // his avatar on his post in the feed opens his profile
        Screen.waitFor { Screen.find("晒太阳")?.getGlobalVisibleRect(Rect()) == true } // not the copy on the page beside it
        var card: View = Screen.find("晒太阳")!!
        while (card.findViewById<View>(R.id.iv_avatar) == null) card = card.parent as View
        Screen.touch(card.findViewById(R.id.iv_avatar))
        val profile = Screen.next(UserDetailActivtiyV2::class.java.name)
        Screen.waitFor { Screen.find(profile.window.decorView, "大橘") != null }
        tap(R.id.iv_menu)
        tap(R.id.ll_report)
        val report = Screen.next(ReportActivity::class.java.name)

        Screen.touch(report.findViewById<View>(R.id.tv_confirm))
        assertEquals("请填写反馈意见", Screen.toast())

        Screen.touch(report.findViewById<View>(R.id.fl_report_reason))
        val reasons = Screen.next(SimpleListActivity::class.java.name)
        tapRow("人身攻击")
        returnResult(report, reasons)
        assertEquals("人身攻击", report.findViewById<TextView>(R.id.tv_report_reason).text.toString())

        // two pictures picked at once: their uploads end on the storage SDK's threads at nearly the same time
        fun pickTwo(first: Photo, second: Photo) {
            AlbumBuilder.waiting = null
            Screen.touch(report.findViewById<View>(R.id.ll_0))
            Screen.waitFor { AlbumBuilder.waiting != null }
            AlbumBuilder.waiting.onResult(arrayListOf(first, second), false)
            Screen.waitFor { listOf(R.id.riv_0, R.id.riv_1).all { report.findViewById<ImageView>(it).let { v -> v.isShown && v.drawable != null } } }
        }
        pickTwo(picture("first.png", Color.BLUE), picture("second.png", Color.YELLOW))
        // both taken out again, and two others picked at once
        repeat(2) { Screen.touch(report.findViewById<View>(R.id.btn_del_0)) }
        pickTwo(picture("proof.png"), picture("proof2.png", Color.RED))
        report.findViewById<EditText>(R.id.et_content).setText("头像盗用了别人的照片")
        Screen.touch(report.findViewById<View>(R.id.tv_confirm))

        Screen.waitFor { Screen.find("举报成功") != null }
        Screen.click("知道了")
        assertTrue(report.isFinishing)
        val sent = Backend.server().store().reports().single { it.getString("reportUserId") == me }
        assertEquals(other, sent.getString("accuseId"))
        assertEquals("用户头像", sent.getString("accuseType"))
        assertEquals("人身攻击", sent.getString("reason"))
        assertEquals("头像盗用了别人的照片", sent.getString("desc"))
        val pics = sent.getJSONArray("pics").map { it as String }.map { Backend.server().store().`object`(it.substring(it.indexOf("avatar/$me/")))!! }
        val colors = pics.map { BitmapFactory.decodeByteArray(it, 0, it.size).getPixel(60, 45) }
        assertEquals(listOf("green", "red"), colors.map { if (Color.red(it) > Color.green(it)) "red" else "green" }.sorted())
    }
}

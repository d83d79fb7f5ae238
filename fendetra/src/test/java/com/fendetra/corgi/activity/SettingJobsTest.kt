/*
 * Walks through the settings jobs reachable from the Mine tab. Each test signs in a distinct
 * phone, opens the screens by taps and checks both the UI and the test server's stored state.
 * Shared helpers cover the route to SettingActivity, typing into a field once it appears,
 * authenticated GETs with the jwt the app currently holds, and writing a picture file for the
 * photo picker. The picker flows reset AlbumBuilder.waiting before the tap, then deliver the
 * picture through its onResult as if the user chose it.
 */
package com.fendetra.corgi.activity

import android.app.Activity
import android.net.Uri
import android.graphics.Bitmap
import android.graphics.Color
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.fendetra.commonmodule.util.PreferencesUtils
import com.fendetra.corgi.Backend
import com.fendetra.corgi.R
import com.fendetra.corgi.constant.SharePrefrenceConstants
import com.huantansheng.easyphotos.builder.AlbumBuilder
import com.huantansheng.easyphotos.models.album.entity.Photo
import com.hyphenate.chat.EMClient
import com.suke.widget.SwitchButton
import corgi.Screen
import corgi.Screen.tap
import corgi.Screen.view
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.net.HttpURLConnection
import java.net.URL

/** Jobs reached from the Mine tab's settings: notifications, blacklist, account, logout and cache, feedback. */
@RunWith(RobolectricTestRunner::class)
class SettingJobsTest {
    /**
     * This is a getter, so each use fetches the current application rather than one captured at
     * construction.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /** The shown view with this id in the topmost window that has one. */
    private fun type(id: Int, text: String) {
        // Waits until a view with this id exists, then sets its text directly; the cast fails if
        // that view is not an EditText.
        Screen.waitFor { view(id) != null }
        (view(id) as EditText).setText(text)
    }

    /** 我的 (leaving the first tab asks once for preferred groups: not now) → the settings icon. */
    private fun mineThenSettings() {
        tap(R.id.ll_mine)
        // Dismisses the one-time prompt shown on leaving the first tab, so the next tap reaches
        // the settings icon.
        Screen.click("取消")
        tap(R.id.iv_setting)
    }

    /** Main screen → 我的 → the settings icon. */
    private fun openSettings(): Activity {
        Backend.startToMain()
        mineThenSettings()
        return Screen.next(SettingActivity::class.java.name)
    }

    /** GET of one of the app's own endpoints with the jwt the app holds. */
    private fun get(path: String, query: String = ""): JSONObject {
        // The ? is always appended, so an empty query yields a URL ending in ?, for example
        // /user/get_blacklist?.
        val c = URL(Backend.server().url() + path + "?" + query).openConnection() as HttpURLConnection
        // The jwt is read from preferences at call time, so the request acts as whoever the app is
        // signed in as at that moment.
        c.setRequestProperty("jwt", PreferencesUtils.getString(app, SharePrefrenceConstants.LOGIN_USERID_JWT))
        // The whole body is read as UTF-8 and must parse as a JSON object.
        return JSON.parseObject(c.inputStream.readBytes().toString(Charsets.UTF_8))
    }

    /** A picture in the phone's storage, as the picker hands it over. */
    private fun picture(name: String): Photo {
        val file = File(app.filesDir, name)
        // Makes a 120 by 90 solid blue bitmap and writes it as PNG, so the file is a real,
        // decodable image.
        val bitmap = Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return Photo(Uri.fromFile(file), file.absolutePath)
    }

    @Test
    fun notificationSettingsAreSavedOnTheServer() {
        val me = Backend.signedIn("13811110001")
        openSettings()
        tap(R.id.fl_message)
        val sound = Screen.next(NewMessageActivity::class.java.name)

        // sound off is kept on the phone
        val rings = sound.findViewById<SwitchButton>(R.id.sb_rings)
        // The ring switch starts on, so one touch turns it off.
        assertTrue(rings.isChecked)
        Screen.touch(rings)
        Screen.idle(1000)
        // The default of true makes this check fail if the touch never wrote the preference.
        assertFalse(PreferencesUtils.getBoolean(app, SharePrefrenceConstants.NOTIFY_SHOW_RING, true))

        tap(R.id.fl_bt_detail)
        val detail = Screen.next(NewMessageSettingActivity::class.java.name)
        // the server's settings (all open) show once loaded (until then no mark shows)
        Screen.waitFor { detail.findViewById<View>(R.id.iv_2_open).visibility == View.VISIBLE }
        // Before any tap the only mark of this group is hidden, so its later visibility comes from
        // the tap.
        assertEquals(View.GONE, detail.findViewById<View>(R.id.iv_2_only).visibility)

        tap(R.id.fl_2_only)
        tap(R.id.fl_0_close)
        assertEquals(View.VISIBLE, detail.findViewById<View>(R.id.iv_2_only).visibility)
        assertEquals(View.VISIBLE, detail.findViewById<View>(R.id.iv_0_close).visibility)
        // The marks change at once, but the server write comes later. Once newGidar reads 0,
        // newMessage must be 2 and newSignUp must be 1.
        Screen.waitFor { Backend.server().store().userJson(me).getString("newGidar") == "0" }
        val user = Backend.server().store().userJson(me)
        assertEquals("2", user.getString("newMessage"))
        assertEquals("1", user.getString("newSignUp"))
    }

    @Test
    fun blockFromProfileThenReleaseInBlacklist() {
        Backend.signedIn("13811110002")
        val other = Backend.server().addUser("13811110003", "阿黄", 31.23, 121.47, "上海市")
        // He posts through his own jwt, so his post appears in the signed-in user's feed.
        Backend.call("/activity/add_image_activity", """{"content":"晒太阳"}""", Backend.jwtOf("13811110003"))
        Backend.startToMain()

        // a tap on the other user's post in the feed opens the profile; its menu blocks
        val profile = openProfileFromFeed("阿黄")
        Screen.waitFor { Screen.find(profile.window.decorView, "阿黄") != null }
        tap(R.id.iv_menu)
        tap(R.id.ll_drag_black)
        tap(R.id.tv_dialog_positive)
        Screen.waitFor { Screen.toast() == "已拉黑" }
        // The server's blacklist must hold exactly one entry: his id.
        assertEquals(listOf(other), get("/user/get_blacklist").getJSONArray("data").map { (it as JSONObject).getString("userId") })
        // Blocking also reaches the chat SDK, whose blacklist names the user as corgi followed by
        // the id.
        assertTrue(EMClient.getInstance().contactManager().blackListUsernames.contains("corgi$other"))

        mineThenSettings()
        Screen.next(SettingActivity::class.java.name)
        tap(R.id.fl_black)
        val black = Screen.next(BlackFlActivity::class.java.name)
        Screen.waitFor { Screen.find(black.window.decorView, "阿黄") != null }
        tap(R.id.tv_release)
        // released: the list empties and the user's profile opens
        Screen.next(UserDetailActivtiyV2::class.java.name)
        // Releasing him empties the list view and the server list, and he is also dropped from the
        // chat SDK blacklist.
        assertEquals(View.VISIBLE, black.findViewById<View>(R.id.empty).visibility)
        assertTrue(get("/user/get_blacklist").getJSONArray("data").isEmpty())
        assertFalse(EMClient.getInstance().contactManager().blackListUsernames.contains("corgi$other"))
    }

    @Test
    fun changePhoneNumber() {
        val me = Backend.signedIn("13811110004")
        openSettings()
        tap(R.id.fl_account)
        Screen.next(AccountAndSafeActivity::class.java.name)
        Screen.waitFor { Screen.find("13811110004") != null }

        // the old number proves itself with a code
        tap(R.id.ll_Number)
        Screen.next(AccountIdentifyActivity::class.java.name)
        tap(R.id.btn_get_code)
        // The code is read back from the test server instead of being typed from a known value.
        Screen.waitFor { Backend.server().sentCode("13811110004") != null }
        type(R.id.et_code, Backend.server().sentCode("13811110004")!!)
        tap(R.id.tv_confirm)

        // then the new number
        Screen.next(AccountModifyMobileActivity::class.java.name)
        // A seven-digit number is refused with a toast before any code is requested.
        type(R.id.et_phone_number, "1390000")
        tap(R.id.btn_get_code)
        assertEquals("请填写正确的手机号码", Screen.toast())
        type(R.id.et_phone_number, "13911110005")
        tap(R.id.btn_get_code)
        val code = Screen.next(AccountModifyMobileCodeActivity::class.java.name)
        val sent = Backend.server().sentCode("13911110005")!!

        // a mistyped code is refused: the screen stays for another try and the number is kept
        type(R.id.et_code, if (sent == "000000") "111111" else "000000")
        tap(R.id.tv_confirm)
        // The wrong code must not queue any activity start or finish the screen, and the stored
        // number stays the old one.
        assertNull(shadowOf(app).nextStartedActivity)
        assertFalse(code.isFinishing)
        assertEquals("13811110004", Backend.server().store().userJson(me).getString("telNo"))

        type(R.id.et_code, sent)
        tap(R.id.tv_confirm)
        Screen.waitFor { code.isFinishing }
        // The right code finishes the screen and starts EntryInformationActivity. The server then
        // maps the new number to the same user id and maps the old number to nothing.
        assertEquals(EntryInformationActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)
        assertEquals("13911110005", Backend.server().store().userJson(me).getString("telNo"))
        assertEquals(me, Backend.server().store().userIdByPhone("13911110005"))
        assertEquals(null, Backend.server().store().userIdByPhone("13811110004"))
    }

    @Test
    fun deleteAccountThenCancelWithinTheGrace() {
        val me = Backend.signedIn("13811110006")
        openSettings()
        tap(R.id.fl_account)
        Screen.next(AccountAndSafeActivity::class.java.name)
        tap(R.id.tv_disable_account)
        Screen.click("注销")
        Screen.waitFor { Screen.find("是否注销账号") != null }
        Screen.click("注销")

        Screen.waitFor { Screen.toast() == "已注销,注销会在7日内完成,期间登录可以取消注销" }
        // Deletion sets an unregisterTime on the server and clears LOGIN_USERID_FILTER on the
        // phone.
        assertTrue(Backend.server().store().userJson(me).getLongValue("unregisterTime") > 0)
        assertEquals("", PreferencesUtils.getString(app, SharePrefrenceConstants.LOGIN_USERID_FILTER))
        val guide = Screen.next(GuiderActivity::class.java.name)

        // signed in again within the 7 days: the main screen offers to cancel
        Screen.click("我已阅读并同意")
        Screen.touch(guide.findViewById(R.id.btn_login))
        Screen.next(LoginActivity::class.java.name)
        type(R.id.et_phone_number, "13811110006")
        Screen.click("获取验证码")
        Screen.waitFor { Backend.server().sentCode("13811110006") != null }
        type(R.id.et_code, Backend.server().sentCode("13811110006")!!)
        tap(R.id.btn_login)
        // The fresh sign-in gets an explicit limit of 15_000 for reaching the main screen.
        Screen.next(MainActivity::class.java.name, 15_000)
        Screen.waitFor { Screen.find("7日内可终止注销哦～") != null }
        Screen.click("取消注销")
        Screen.waitFor { Screen.toast() == "已解除注销" }
        // Cancelling removes the unregisterTime key entirely rather than setting it to zero.
        assertFalse(Backend.server().store().userJson(me).containsKey("unregisterTime"))
    }

    @Test
    fun clearCacheReadTermsThenLogOut() {
        Backend.signedIn("13811110007")
        // Writes 300 * 1024 = 307200 bytes of filler into the cache directory, so the size shown
        // must be at least 300 KB.
        val junk = File(app.cacheDir, "junk.bin").apply { writeBytes(ByteArray(300 * 1024)) }
        val setting = openSettings()
        val disk = setting.findViewById<TextView>(R.id.tv_disk)
        // The size text must end in KB with a number of at least 300 before it, for example
        // 300.0KB; the text itself serves as the failure message.
        assertTrue(disk.text.toString(), disk.text.endsWith("KB") && disk.text.toString().removeSuffix("KB").toDouble() >= 300)

        tap(R.id.fl_disk)
        // This wait gets an explicit limit of 8_000; afterwards the filler file must be gone.
        Screen.waitFor(8_000) { disk.text == "0KB" }
        assertFalse(junk.exists())

        // the agreement and privacy pages
        tap(R.id.fl_user)
        val terms = Screen.next(SingleWebPageActivity::class.java.name)
        assertEquals("用户协议", terms.intent.getStringExtra("title"))
        // Backing out returns to the settings screen, so the next tap lands on its rows.
        terms.onBackPressed()
        tap(R.id.fl_self)
        val privacy = Screen.next(SingleWebPageActivity::class.java.name)
        assertEquals("隐私政策", privacy.intent.getStringExtra("title"))
        privacy.onBackPressed()

        assertTrue(EMClient.getInstance().isLoggedInBefore)
        Screen.click("退出登录")
        tap(R.id.fl_five)
        assertEquals("已登出", Screen.toast())
        val guide = Screen.next(GuiderActivity::class.java.name)
        // The extra defaults to 0 here, so a guide screen opened without the logout flag fails the
        // check.
        assertEquals(1, guide.intent.getIntExtra("GUIDER_LOG_OUT", 0))
        // Logout clears the stored jwt and signs the chat SDK out.
        assertEquals("", PreferencesUtils.getString(app, SharePrefrenceConstants.LOGIN_USERID_JWT))
        assertFalse(EMClient.getInstance().isLoggedInBefore)
    }

    @Test
    fun feedbackWithAPicture() {
        val me = Backend.signedIn("13811110008")
        shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA)
        openSettings()
        tap(R.id.fl_feedback)
        val feedback = Screen.next(FeedBackActivity::class.java.name)

        tap(R.id.tv_confirm)
        // An empty form is refused with a toast before anything is sent.
        assertEquals("请填写反馈意见", Screen.toast())

        // Cleared first so that the wait below passes only on the callback this tap registers, not
        // on one left by an earlier flow.
        AlbumBuilder.waiting = null
        tap(R.id.ll_0)
        Screen.waitFor { AlbumBuilder.waiting != null }
        // Delivers the picture as if it had been chosen in the album.
        AlbumBuilder.waiting.onResult(arrayListOf(picture("shot.png")), false)
        Screen.waitFor { feedback.findViewById<View>(R.id.pic_0).visibility == View.VISIBLE }
        type(R.id.et_content, "消息列表偶尔不刷新")
        type(R.id.et_tel, "13811110008")
        tap(R.id.tv_confirm)

        Screen.waitFor { Screen.toast() == "感谢您的支持与反馈" }
        // single fails unless exactly one stored feedback belongs to this user.
        val sent = Backend.server().store().feedbacks().single { it.getString("userId") == me }
        assertEquals("消息列表偶尔不刷新", sent.getString("content"))
        val url = sent.getJSONArray("pics").getString(0)
        // Cuts the stored picture URL down to its object key, starting at feedback/. The key must
        // sit under feedback/<user id>/ and must exist in the store.
        val key = url.substring(url.indexOf("feedback/"))
        assertTrue(key, key.startsWith("feedback/$me/"))
        assertNotNull(Backend.server().store().`object`(key))
        Screen.waitFor { feedback.isFinishing }
    }
}

/*
 * Follows a new phone number from the first start through consent, the guide and code login to the
 * profile-completion page, then to the main screen. The fake backend gives out the login code,
 * creates the account with status "0" and offers a nickname. The avatar is picked through the
 * album builder's pending callback, and the test waits for its upload. A finish without a birthday
 * is refused. After a birthday is confirmed, the test checks that the server record holds the
 * finished status, the nickname and the avatar. It also checks that the stored object can be
 * fetched back by its URL.
 */
package com.fendetra.corgi.activity

import android.Manifest
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.alibaba.fastjson.JSON
import com.fendetra.commonmodule.util.PreferencesUtils
import com.fendetra.corgi.Backend
import com.fendetra.corgi.MyApp
import com.fendetra.corgi.R
import com.huantansheng.easyphotos.builder.AlbumBuilder
import com.huantansheng.easyphotos.models.album.entity.Photo
import corgi.Screen
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class EntryInformationTest {

    /** A new phone number signs up: the profile page takes a picked avatar (uploaded to OSS), the offered nickname and a birthday. */
    @Test
    fun newUserCompletesProfile() {
        val phone = "13616000906"
        val server = Backend.server()
        // Permissions, camera included, are granted in advance so no permission request stops the
        // flow.
        Backend.grantPermissions()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        Screen.click("同意")
        val guide = Screen.next(GuiderActivity::class.java.name)
        Screen.click("我已阅读并同意")
        Screen.touch(guide.findViewById<View>(R.id.btn_login))
        val login = Screen.next(LoginActivity::class.java.name)
        login.findViewById<EditText>(R.id.et_phone_number).setText(phone)
        Screen.click("获取验证码")
        // The code is read from the fake server, which records what it sent to each phone.
        Screen.waitFor { server.sentCode(phone) != null }
        login.findViewById<EditText>(R.id.et_code).setText(server.sentCode(phone))
        Screen.touch(login.findViewById<View>(R.id.btn_login))
        val entry = Screen.next(EntryInformationActivity::class.java.name)
        // The login just created this account, so the lookup finds it.
        val userId = server.store().userIdByPhone(phone)!!
        assertEquals("0", server.store().userJson(userId).getString("status"))
        // the app keeps the new user's unfinished status, in memory and in the account it saved
        assertEquals("0", MyApp.instance().getUserInfo().status)
        // The saved account is JSON text under the "user" preference key.
        assertEquals("0", JSON.parseObject(PreferencesUtils.getString(entry, "user")).getString("status"))

        // the server offers a nickname
        val name = entry.findViewById<TextView>(R.id.tv_name)
        Screen.waitFor { name.text.isNotEmpty() }
        val nickname = name.text.toString()

        // the user picks a photo as avatar
        val photo = File(entry.cacheDir, "me.png")
        // Writes a 64×64 red PNG into the cache dir to serve as the picked photo.
        photo.outputStream().use { Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }.compress(Bitmap.CompressFormat.PNG, 100, it) }
        // Clears the pending callback, so the next wait only passes once the tap has opened the
        // picker.
        AlbumBuilder.waiting = null
        Screen.touch(entry.findViewById<View>(R.id.iv_image))
        Screen.waitFor { AlbumBuilder.waiting != null }
        // Hands the file to the picker's callback as if the user had chosen it from the album.
        AlbumBuilder.waiting.onResult(arrayListOf(Photo(Uri.fromFile(photo), photo.path)), false)
        // The upload is given up to 15 seconds. Its URL holds /avatar/<userId>/ once it is done.
        Screen.waitFor(15_000) { (entry as EntryInformationActivity).avatarUrl.contains("/avatar/$userId/") }
        val avatar = (entry as EntryInformationActivity).avatarUrl

        // finishing without a birthday is refused
        Screen.touch(entry.findViewById<View>(R.id.fl_finish))
        assertEquals("请选择您的生日", Screen.toast())

        // so a birthday
        Screen.touch(entry.findViewById<View>(R.id.ll_date))
        Screen.click("确定")
        // Confirming the date picker without scrolling gives 1990/01/01.
        assertEquals("1990/01/01", entry.findViewById<TextView>(R.id.tv_picker_date).text.toString())

        Screen.touch(entry.findViewById<View>(R.id.fl_finish))
        Screen.next(MainActivity::class.java.name, 15_000)

        val user = server.store().userJson(userId)
        assertEquals("1", user.getString("status"))
        assertEquals(nickname, user.getString("nickname"))
        assertEquals(avatar, user.getString("avatar"))
        // The avatar is also the first entry of the user's pictures.
        assertEquals(avatar, user.getJSONArray("userPics").getJSONObject(0).getString("picUrl"))
        // the avatar is stored and others fetch it from its address
        val stored = server.store().`object`("avatar/" + avatar.substringAfter("/avatar/"))
        assertNotNull(stored)
        assertArrayEquals(stored, URL(avatar).readBytes())
    }
}

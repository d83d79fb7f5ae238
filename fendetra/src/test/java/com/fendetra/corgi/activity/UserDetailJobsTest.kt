package com.fendetra.corgi.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.widget.TextView
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.fendetra.commonmodule.util.PreferencesUtils
import com.fendetra.corgi.Backend
import com.fendetra.corgi.R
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

/** A user's profile, following him, and who saw whom. */
@RunWith(RobolectricTestRunner::class)
class UserDetailJobsTest {

    private fun myJwt() = PreferencesUtils.getString(RuntimeEnvironment.getApplication(), SharePrefrenceConstants.LOGIN_USERID_JWT)

    /** Someone else with a finished profile, signed in on his own phone; returns his id and jwt. */
    private fun other(phone: String, nickname: String): Pair<String, String> =
        Backend.server().addUser(phone, nickname, 31.2310, 121.4740, "上海市") to Backend.jwtOf(phone)

    private fun openProfile(from: Activity, userId: String): Activity {
        from.startActivity(Intent(from, UserDetailActivtiyV2::class.java).putExtra("userId", userId))
        return Screen.next(UserDetailActivtiyV2::class.java.name)
    }

    @Test
    fun profileShowsHisPostsAndMyBackgroundChanges() {
        val me = Backend.signedIn()
        val (him, hisJwt) = other("13911260001", "小橘猫")
        val (fan, fanJwt) = other("13911260002", "小松鼠")
        Backend.call("/activity/add_image_activity", """{"content":"周末去爬山","address":"佘山"}""", hisJwt)
        Backend.call("/user/follow?targetUserId=$him", null, fanJwt)
        val main = Backend.startToMain()

        openProfile(main, him)
        Screen.waitFor { Screen.find("周末去爬山") != null }
        Screen.waitFor { view(R.id.tv_mine_love_me).let { it is TextView && it.text.toString() == "1" } }
        assertTrue(Screen.texts().any { it.startsWith("小橘猫， ") })
        // the profile view is recorded as a visit for him
        assertEquals(me, (Backend.call("/user/get_visitors", null, hisJwt) as JSONArray).getJSONObject(0).getString("userId"))

        // on my own profile I change its background picture: pick, crop, upload
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        val mine = openProfile(main, me)
        AlbumBuilder.waiting = null
        tap(R.id.tvChangeHeaderBg)
        Screen.waitFor { AlbumBuilder.waiting != null }
        val file = File(RuntimeEnvironment.getApplication().filesDir, "bg.png")
        file.outputStream().use { Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        AlbumBuilder.waiting.onResult(arrayListOf(Photo(Uri.fromFile(file), file.absolutePath)), false)
        val clip = Screen.next(ClipImageActivity::class.java.name)
        Screen.click("完成")
        Screen.waitFor { clip.isFinishing }
        shadowOf(mine).receiveResult(clip.intent, shadowOf(clip).resultCode, shadowOf(clip).resultIntent)
        Screen.waitFor { Backend.server().store().userJson(me).getString("background")?.contains("avatar/$me/") == true }
        val url = Backend.server().store().userJson(me).getString("background")
        assertNotNull(Backend.server().store().`object`(url.substring(url.indexOf("avatar/$me/"))))
    }

    @Test
    fun followAndUnfollowFromProfile() {
        Backend.signedIn()
        val (him, hisJwt) = other("13911260003", "小海豚")
        val main = Backend.startToMain()

        val profile = openProfile(main, him)
        // the button acts once the relation is known
        Screen.waitFor { view(R.id.btn_like)?.hasOnClickListeners() == true }
        tap(R.id.btn_like)
        Screen.waitFor { Backend.call("/user/check_follow?targetUserId=$him", null, myJwt()) == "1" }
        assertEquals("1", (Backend.call("/user/get_user_data?userId=$him", null, hisJwt) as JSONObject).getString("fanCount"))

        // he is on my "我可" list and counted on my page
        profile.finish()
        Screen.touch(main.findViewById<View>(R.id.ll_mine))
        Screen.waitFor { main.findViewById<TextView>(R.id.tv_mine_i_can).text.toString() == "1" }
        Screen.touch(main.findViewById<View>(R.id.ll_i_can))
        Screen.next(ICanActivity::class.java.name)
        Screen.waitFor { Screen.find("小海豚") != null }

        // unfollow: the followed button asks, and the first choice unfollows
        openProfile(main, him)
        Screen.waitFor { view(R.id.btn_like)?.hasOnClickListeners() == true }
        tap(R.id.btn_like)
        tap(R.id.fl_five)
        Screen.waitFor { Backend.call("/user/check_follow?targetUserId=$him", null, myJwt()) == "0" }
    }

    @Test
    fun visitorsBothWays() {
        val me = Backend.signedIn()
        val (visitor, _) = other("13911260004", "小企鹅")
        val (seen, _) = other("13911260005", "小考拉")
        // he opens my profile on his phone
        Backend.call("/user/get_user_detail?userId=$me&loginUserId=$visitor")
        val main = Backend.startToMain()
        // I open another one's profile
        openProfile(main, seen).finish()

        Screen.touch(main.findViewById<View>(R.id.ll_mine))
        Screen.waitFor { main.findViewById<TextView>(R.id.tv_see_you).text.toString() == "1" }
        Screen.touch(main.findViewById<View>(R.id.ll_see_you))
        val seeYou = Screen.next(HaveSeeYouActivity::class.java.name)
        Screen.waitFor { Screen.texts(seeYou.window.decorView).containsAll(listOf("小企鹅", "小考拉")) }
        assertEquals(seen, (Backend.call("/user/get_visited", null, myJwt()) as JSONArray).getJSONObject(0).getString("userId"))
    }
}

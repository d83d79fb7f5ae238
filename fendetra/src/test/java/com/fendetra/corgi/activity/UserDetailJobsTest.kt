package com.fendetra.corgi.activity

import android.Manifest
import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Rect
import android.net.Uri
import android.view.View
import android.view.ViewGroup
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

/** Opens a profile as a user does: taps the avatar on the post that shows this word in the feed on screen. */
internal fun openProfileFromFeed(word: String): Activity {
    fun shown(v: View): View? = when {
        !v.isShown -> null
        v is TextView -> v.takeIf { it.text.toString() == word && it.getGlobalVisibleRect(Rect()) }
        v is ViewGroup -> (0 until v.childCount).asSequence().mapNotNull { shown(v.getChildAt(it)) }.firstOrNull()
        else -> null
    }
    var post: View? = null
    Screen.waitFor { Screen.roots().reversed().firstNotNullOfOrNull { shown(it) }.also { post = it } != null }
    while (post!!.findViewById<View>(R.id.iv_avatar) == null) post = post!!.parent as View
    Screen.touch(post!!.findViewById(R.id.iv_avatar))
    return Screen.next(UserDetailActivtiyV2::class.java.name)
}

/** A user's profile, following him, and who saw whom. */
@RunWith(RobolectricTestRunner::class)
class UserDetailJobsTest {

    private fun myJwt() = PreferencesUtils.getString(RuntimeEnvironment.getApplication(), SharePrefrenceConstants.LOGIN_USERID_JWT)

    /** Someone else with a finished profile, signed in on his own phone; returns his id and jwt. */
    private fun other(phone: String, nickname: String): Pair<String, String> =
        Backend.server().addUser(phone, nickname, 31.2310, 121.4740, "上海市") to Backend.jwtOf(phone)

    /** Leaving the first tab, a user who likes no group yet is asked once to add some; he declines. */
    private fun decline(main: Activity) {
        Screen.waitFor { Screen.find(main.window.decorView, "添加喜好") != null }
        Screen.touch(Screen.find(main.window.decorView, "取消")!!)
    }

    @Test
    fun profileShowsHisPostsAndMyBackgroundChanges() {
        val me = Backend.signedIn()
        val (him, hisJwt) = other("13911260001", "小橘猫")
        val (fan, fanJwt) = other("13911260002", "小松鼠")
        Backend.call("/activity/add_image_activity", """{"content":"周末去爬山","address":"佘山"}""", hisJwt)
        Backend.call("/user/follow?targetUserId=$him", null, fanJwt)
        // she is his friend and gives him an impression, which his profile shows
        Backend.call("/user/follow?targetUserId=$fan", null, hisJwt)
        Backend.call("/evaluate/add_evaluation", """{"userId":"$him","tag":"靠谱"}""", fanJwt)
        val main = Backend.startToMain()

        val his = openProfileFromFeed("周末去爬山")
        Screen.waitFor { Screen.find(his.window.decorView, "周末去爬山") != null }
        Screen.waitFor { Screen.find(his.window.decorView, "靠谱") != null }
        Screen.waitFor { view(R.id.tv_mine_love_me).let { it is TextView && it.text.toString() == "1" } }
        assertTrue(Screen.texts().any { it.startsWith("小橘猫， ") })
        // the profile view is recorded as a visit for him
        assertEquals(me, (Backend.call("/user/get_visitors", null, hisJwt) as JSONArray).getJSONObject(0).getString("userId"))

        // on my own profile I change its background picture: pick, crop, upload
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        his.finish()
        Screen.touch(main.findViewById<View>(R.id.ll_mine))
        decline(main)
        Screen.click("查看我的主页")
        val mine = Screen.next(UserDetailActivtiyV2::class.java.name)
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
        Backend.call("/activity/add_image_activity", """{"content":"海边冲浪"}""", hisJwt)
        val main = Backend.startToMain()

        val profile = openProfileFromFeed("海边冲浪")
        // the button acts once the relation is known
        Screen.waitFor { view(R.id.btn_like)?.hasOnClickListeners() == true }
        tap(R.id.btn_like)
        Screen.waitFor { Backend.call("/user/check_follow?targetUserId=$him", null, myJwt()) == "1" }
        assertEquals("1", (Backend.call("/user/get_user_data?userId=$him", null, hisJwt) as JSONObject).getString("fanCount"))

        // he is on my "我可" list and counted on my page
        profile.finish()
        Screen.touch(main.findViewById<View>(R.id.ll_mine))
        decline(main)
        Screen.waitFor { main.findViewById<TextView>(R.id.tv_mine_i_can).text.toString() == "1" }
        Screen.touch(main.findViewById<View>(R.id.ll_i_can))
        Screen.next(ICanActivity::class.java.name)

        // unfollow from his profile, opened from his picture in that list: the followed button asks, and the first choice unfollows
        tap(R.id.iv_pic)
        Screen.next(UserDetailActivtiyV2::class.java.name)
        Screen.waitFor { view(R.id.btn_like)?.hasOnClickListeners() == true }
        tap(R.id.btn_like)
        tap(R.id.fl_five)
        Screen.waitFor { Backend.call("/user/check_follow?targetUserId=$him", null, myJwt()) == "0" }
    }

    @Test
    fun visitorsBothWays() {
        val me = Backend.signedIn()
        val (visitor, _) = other("13911260004", "小企鹅")
        val (seen, seenJwt) = other("13911260005", "小考拉")
        Backend.call("/activity/add_image_activity", """{"content":"考拉抱树"}""", seenJwt)
        // he opens my profile on his phone
        Backend.call("/user/get_user_detail?userId=$me&loginUserId=$visitor")
        val main = Backend.startToMain()
        // I open another one's profile
        openProfileFromFeed("考拉抱树").finish()

        Screen.touch(main.findViewById<View>(R.id.ll_mine))
        decline(main)
        Screen.waitFor { main.findViewById<TextView>(R.id.tv_see_you).text.toString() == "1" }
        Screen.touch(main.findViewById<View>(R.id.ll_see_you))
        val seeYou = Screen.next(HaveSeeYouActivity::class.java.name)
        Screen.waitFor { Screen.texts(seeYou.window.decorView).containsAll(listOf("小企鹅", "小考拉")) }
        assertEquals(seen, (Backend.call("/user/get_visited", null, myJwt()) as JSONArray).getJSONObject(0).getString("userId"))
    }

    /** A post on his profile that refers to one of his activities shows the activity's card; a tap on it opens that activity. */
    @Test
    fun referencedActivityOpensFromProfilePost() {
        Backend.signedIn()
        val (_, hisJwt) = other("13911260010", "小刺猬")
        val activity = (Backend.call("/activity/add_activity", """{"title":"周六读书会","content":"一起读一本书","address":"静安图书馆"}""", hisJwt) as JSONObject).getString("id")
        Backend.call("/activity/add_image_activity",
            """{"content":"读书会报名啦","refActivityId":"$activity","refActivityTitle":"周六读书会","refActivityAddress":"静安图书馆"}""", hisJwt)
        Backend.startToMain()

        val profile = openProfileFromFeed("读书会报名啦")
        Screen.waitFor { Screen.find(profile.window.decorView, "读书会报名啦") != null }
        tap(R.id.rl_bar)
        val page = Screen.next(NewActivityDetailActivity::class.java.name)
        assertEquals(activity, page.intent.getStringExtra("PassActivityItemID"))
        Screen.waitFor { Screen.find(page.window.decorView, "静安图书馆") != null }
    }
}

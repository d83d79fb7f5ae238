package com.fendetra.corgi.activity

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.EditText
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.fendetra.commonmodule.util.PreferencesUtils
import com.fendetra.corgi.Backend
import com.fendetra.corgi.R
import com.fendetra.corgi.constant.SharePrefrenceConstants
import corgi.Screen
import corgi.Screen.tap
import corgi.Screen.view
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Rating a friend with an impression, and my record of the ones I gave. */
@RunWith(RobolectricTestRunner::class)
class EvaluateJobsTest {

    @Test
    fun impressionOfAFriend() {
        val me = Backend.signedIn()
        val him = Backend.server().addUser("13911260008", "小熊猫", 31.2310, 121.4740, "上海市")
        val hisJwt = Backend.jwtOf("13911260008")
        Backend.call("/activity/add_image_activity", """{"content":"熊猫吃竹子"}""", hisJwt)
        val main = Backend.startToMain()
        val myJwt = PreferencesUtils.getString(RuntimeEnvironment.getApplication(), SharePrefrenceConstants.LOGIN_USERID_JWT)
        // friends follow each other
        Backend.call("/user/follow?targetUserId=$him", null, myJwt)
        Backend.call("/user/follow?targetUserId=$me", null, hisJwt)

        // his profile opens from his avatar on his post in the feed
        openProfileFromFeed("熊猫吃竹子")
        Screen.waitFor { Screen.texts().any { it.startsWith("小熊猫， ") } }
        tap(R.id.ll_btm_add_impress)
        val evaluate = Screen.next(EvaluateFriendActivity::class.java.name)

        tap(R.id.tv_add)
        assertEquals("印象不能为空哦～", Screen.toast())
        (view(R.id.et_new_image) as EditText).setText("靠谱")
        tap(R.id.tv_add)
        Screen.waitFor { evaluate.isFinishing }
        assertEquals("评价成功！", Screen.toast())
        val tags = (Backend.call("/evaluate/get_user_evaluation?userId=$him", null, hisJwt) as JSONObject).getJSONArray("tags")
        assertEquals("靠谱", tags.getJSONObject(0).getString("tag"))

        // the ones I gave are listed under my messages
        Screen.touch(main.findViewById<View>(R.id.ll_msg))
        // leaving the first tab, a user who likes no group yet is asked once to add some; I decline
        Screen.touch(Screen.find(main.window.decorView, "取消")!!)
        tap(R.id.fl_msg_evaluate)
        val list = Screen.next(MsgTopEvaluateActivity::class.java.name)
        Screen.click("评价记录")
        Screen.waitFor { Screen.texts(list.window.decorView).containsAll(listOf("小熊猫", "靠谱")) }
    }

    /** On a friend's impressions, + asks to confirm until the user does: 算了 sends nothing and the next + asks again. */
    @Test
    fun plusOnImpressionsAsksUntilConfirmed() {
        val me = Backend.signedIn("13911260021")
        val him = Backend.server().addUser("13911260022", "小狐狸", 31.2310, 121.4740, "上海市")
        val fan = Backend.server().addUser("13911260023", "小兔子", 31.2310, 121.4740, "上海市")
        val (myJwt, hisJwt, fanJwt) = listOf("13911260021", "13911260022", "13911260023").map { Backend.jwtOf(it) }
        // he is a friend of mine and of hers
        Backend.call("/user/follow?targetUserId=$him", null, myJwt)
        Backend.call("/user/follow?targetUserId=$him", null, fanJwt)
        Backend.call("/user/follow?targetUserId=$me", null, hisJwt)
        Backend.call("/user/follow?targetUserId=$fan", null, hisJwt)
        Backend.call("/evaluate/add_evaluation", """{"userId":"$him","tag":"靠谱"}""", fanJwt)
        fun given() = (Backend.call("/evaluate/get_my_evaluation", null, myJwt) as JSONArray).size

        // his impressions open from a link to them
        Backend.grantPermissions()
        val link = Uri.parse("https://www.app.example/evaluate?userId=$him")
        Robolectric.buildActivity(SplashActivity::class.java, Intent(Intent.ACTION_VIEW, link)).setup()
        Screen.click("同意")
        Screen.next(FriendEvaluateActivity::class.java.name, 15_000)
        // the hot impression, then the recent one, each cancelled twice
        for (plus in listOf(R.id.iv_plus, R.id.iv_be_plus)) repeat(2) {
            tap(plus)
            Screen.click("算了")
            Screen.waitFor { Screen.find("是否进行评价") == null }
        }
        assertEquals(0, given())
        tap(R.id.iv_be_plus)
        Screen.click("确认")
        Screen.waitFor { Screen.toast() == "评价成功！" }
        assertEquals(1, given())
    }
}

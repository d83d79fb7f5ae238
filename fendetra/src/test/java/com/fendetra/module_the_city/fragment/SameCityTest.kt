package com.fendetra.module_the_city.fragment

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.fendetra.commonmodule.util.PreferencesUtils
import com.fendetra.corgi.Backend
import com.fendetra.corgi.R
import com.fendetra.corgi.activity.UserDetailActivtiyV2
import com.fendetra.corgi.constant.SharePrefrenceConstants
import corgi.Screen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SameCityTest {

    /** "附近" shows the city's posts, its bars and people I may like; a poster's avatar opens the poster's profile. */
    @Test
    fun nearbyTabShowsTheCity() {
        val server = Backend.server()
        server.store().addBar(JSONObject(mapOf("barName" to "柯基酒吧", "city" to "杭州市", "lat" to 30.27, "lng" to 120.15, "address" to "湖滨路1号")))
        server.store().addBar(JSONObject(mapOf("barName" to "北京小馆", "city" to "北京市", "lat" to 39.9, "lng" to 116.4, "address" to "长安街1号")))
        val poster = server.addUser("13616000991", "西湖人", 30.2741, 120.1551, "杭州市")
        Backend.call("/activity/add_image_activity", JSONObject(mapOf("content" to "西湖散步")).toJSONString(), Backend.jwtOf("13616000991"))
        server.addUser("13616000992", "隔壁小王", 30.2741, 120.1551, "杭州市")
        val me = Backend.signedIn("13616000809")
        // the city located on an earlier run (this host has no position fix)
        PreferencesUtils.putString(RuntimeEnvironment.getApplication(), SharePrefrenceConstants.NOW_CHOOSE_CITY, "杭州")
        val main = Backend.startToMain()

        Screen.touch(main.findViewById<View>(R.id.ll_gidar))
        // leaving the first page asks once for the groups I like
        Screen.click("取消")
        val list = main.findViewById<RecyclerView>(R.id.rv_content)
        Screen.waitFor { Screen.texts(list).contains("柯基酒吧") && list.adapter!!.itemCount > 2 }
        assertFalse(Screen.texts(list).contains("北京小馆"))
        // the user scrolls down to the posts and the people
        list.scrollToPosition(2)
        Screen.waitFor { Screen.texts(list).contains("隔壁小王") }
        list.scrollToPosition(1)
        Screen.waitFor { Screen.texts(list).containsAll(listOf("西湖散步", "西湖人")) }

        Screen.touch(list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.iv_avatar))
        val profile = Screen.next(UserDetailActivtiyV2::class.java.name)
        assertEquals(poster, profile.intent.getStringExtra("userId"))
        // the poster sees me among the visitors
        val posterJwt = Backend.jwtOf("13616000991")
        Screen.waitFor { (Backend.call("/user/get_visitors", jwt = posterJwt) as JSONArray).any { (it as JSONObject).getString("userId") == me } }
    }
}

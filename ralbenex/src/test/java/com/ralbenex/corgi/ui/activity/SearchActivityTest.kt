package com.ralbenex.corgi.ui.activity

import android.graphics.Rect
import com.ralbenex.corgi.Backend
import com.ralbenex.corgi.R
import com.ralbenex.corgi.Views
import com.ralbenex.corgi.Views.tap
import com.ralbenex.corgi.Views.type
import com.ralbenex.corgi.module.basic.repository.CacheRepo
import corgi.Screen
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SearchActivityTest {

    /** From the hot tab's search, a word finds merchant posts, users and shops, and goes into the history. */
    @Test
    fun searchFindsDynamicsUsersAndShops() {
        val server = Backend.server()
        val owner = Someone("13926000001", "柯基店长")
        server.addBusinessActivity(owner.id, "柯基周末派对", "周六晚八点开始", "上海市")
        server.addBar("柯基咖啡馆", "上海市", "南京西路1号", 31.2300, 121.4700)
        Backend.signedIn("13926000002", "找找看")
        Views.startToMain()

        tap(R.id.btn_search)
        Screen.next(SearchActivity::class.java.name)
        type(R.id.input_search, "柯基")
        tap(R.id.btn_search)
        val result = Screen.next(SearchResultActivity::class.java.name)
        Screen.waitFor { Screen.find("柯基周末派对") != null }
        pickTab(result, "用户")
        // on the users' page in sight (the dynamics' page beside it names the poster too)
        Screen.waitFor { Screen.find("柯基店长")?.getGlobalVisibleRect(Rect()) == true }
        pickTab(result, "商户")
        Screen.waitFor { Screen.find("柯基咖啡馆") != null }

        assertEquals(listOf("柯基"), CacheRepo.getHistorySearch())
    }
}

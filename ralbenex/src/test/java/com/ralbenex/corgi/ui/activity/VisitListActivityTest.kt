/*
 * Sets up visits through the API before the app starts. One user visits the signed-in user twice,
 * and the signed-in user visits another user once. The panel's count reads "1" for the single
 * visitor, while that visitor's row reports "累计2次". Blurring is measured by counting
 * MaskFilterSpan spans on a name's text.
 */
package com.ralbenex.corgi.ui.activity

import android.text.Spanned
import android.text.style.MaskFilterSpan
import android.widget.TextView
import com.ralbenex.corgi.Backend
import com.ralbenex.corgi.R
import com.ralbenex.corgi.Views
import com.ralbenex.corgi.Views.tap
import com.ralbenex.corgi.Views.view
import com.ralbenex.corgi.module.basic.repository.ParamRepo
import corgi.Screen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class VisitListActivityTest {

    /**
     * Counts MaskFilterSpan spans over the name's characters, giving 0 when the text is not
     * Spanned. It throws if no view shows the name or if that view is not a TextView.
     */
    private fun blurs(name: String) = ((Screen.find(name) as TextView).text as? Spanned)
        ?.getSpans(0, name.length, MaskFilterSpan::class.java)?.size ?: 0

    /**
     * "谁看过我" lists visitors with their visit count, but without VIP their names are blurred and a tap
     * leads to the VIP page; "我看过谁" lists the visited in clear, a tap opens their page.
     */
    @Test
    fun visitorsBehindVipVisitedInClear() {
        val peeker = Someone("13932000001", "偷看阿北")
        val visited = Someone("13932000002", "被看阿中")
        val me = Backend.signedIn("13932000003", "来访主人")
        Backend.call("GET", "/user/visit?userId=$me", jwt = peeker.jwt)
        Backend.call("GET", "/user/visit?userId=$me", jwt = peeker.jwt)
        Backend.call("GET", "/user/visit?userId=${visited.id}", jwt = ParamRepo.jwt)
        Views.startToMain()

        tap(R.id.icon_avatar)
        Screen.waitFor { (view(R.id.text_see_me_count) as? TextView)?.text?.toString() == "1" }
        tap(R.id.layout_see_me)
        val page = Screen.next(VisitListActivity::class.java.name)
        Screen.waitFor { Screen.find("偷看阿北") != null }
        assertTrue(Screen.texts(page.window.decorView).contains("累计2次"))
        assertEquals(1, blurs("偷看阿北"))
        // Opening the list must leave the unread count at "0"; the quotes of the JSON string are
        // trimmed before comparing.
        assertEquals("0", Backend.call("GET", "/user/count_visit_unread", jwt = ParamRepo.jwt).trim('"'))
        tap("偷看阿北")
        Screen.next(VipActivateActivity::class.java.name)

        pickTab(page, "我看过谁")
        Screen.waitFor { Screen.find("被看阿中") != null }
        assertEquals(0, blurs("被看阿中"))
        tap("被看阿中")
        // The opened page must carry the visited user's id in its "userId" extra.
        assertEquals(visited.id, Screen.next(UserIndexActivity::class.java.name).intent.getStringExtra("userId"))
    }
}

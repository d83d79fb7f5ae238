/*
 * Drives the match tab under Robolectric against the in-process backend from Backend.server(),
 * then checks what the server recorded through direct HTTP calls with the signed-in user's jwt.
 * Before the main screen starts, two other users report positions near the simulated fix and both
 * location permissions are granted.
 */
package com.ralbenex.corgi.ui.fragment

import android.Manifest
import android.location.Location
import android.location.LocationManager
import android.os.SystemClock
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonParser
import com.ralbenex.corgi.Backend
import com.ralbenex.corgi.R
import com.ralbenex.corgi.Views
import com.ralbenex.corgi.Views.view
import com.ralbenex.corgi.module.basic.repository.ParamRepo
import corgi.Screen
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1600dp")
class MatchFragmentTest {

    /**
     * On the match tab the user sets his own state; "match now" gets the device's fix (in Kunming)
     * and, this first time, the low-profile tip, then asks for a greeting (closed unset). A new batch around
     * the fix holds the two people there; "match now" again, a greeting picked, sends the request to both:
     * the server counts two of today's ten and either of them can accept it.
     */
    @Test
    fun matchRequestGoesToTheCheckedBatch() {
        val server = Backend.server()
        // Only the jwt is kept; it lets the test act as this user against the backend.
        val (_, orangeJwt) = Views.otherUser("13900100221", "阿橙")
        // This point is about 230 m from the fix set below: 0.0010° of latitude is roughly 111 m,
        // and 0.0020° of longitude at 25° N is roughly 201 m. The second user's point, 0.0020° of
        // latitude away, is about 222 m off.
        Backend.call("POST", "/user/update_user_position", """{"lat":25.0410,"lng":102.7120,"city":"昆明市"}""", orangeJwt)
        val (_, violetJwt) = Views.otherUser("13900100222", "阿紫")
        Backend.call("POST", "/user/update_user_position", """{"lat":25.0420,"lng":102.7100,"city":"昆明市"}""", violetJwt)
        val app = RuntimeEnvironment.getApplication()
        // Without these grants the app could not read the simulated fix.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
        shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 25.0400
            longitude = 102.7100
            time = System.currentTimeMillis()
            // The fix carries the current wall-clock and elapsed-realtime stamps, so any age check
            // against either clock sees a fresh fix.
            elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
        })
        // The signed-in user's id, later sent as the matchIds the other two accept.
        val me = Backend.signedIn("13900100220", "小柯基")
        val main = Backend.startToMain()
        Posts.tab("匹配")
        // Throws through !! if the page tagged f2 is not attached yet.
        val page = main.supportFragmentManager.findFragmentByTag("f2")!!.requireView()

        Screen.touch(page.findViewById<View>(R.id.layout_state))
        Screen.click("想约会")
        // The state change is only confirmed once the page's label shows the chosen state.
        Screen.waitFor { page.findViewById<TextView>(R.id.text_state).text.toString() == "想约会" }

        Screen.touch(page.findViewById<View>(R.id.layout_match_now))
        Screen.click("不了")
        Screen.waitFor { view(R.id.item_list) != null }
        // The cancel button is looked up from the greeting list's root view, so it closes the
        // dialog without choosing a greeting.
        Screen.touch(view(R.id.item_list)!!.rootView.findViewById<View>(R.id.btn_cancel))
        // Lets the dismissal finish before the next touch.
        Screen.idle()
        Screen.touch(page.findViewById<View>(R.id.layout_change))
        val cards = listOf(R.id.layout_user_0, R.id.layout_user_1, R.id.layout_user_2, R.id.layout_user_3, R.id.layout_user_4, R.id.layout_user_5)
        // Counts which of the six user cards are visible; only the two nearby users exist, so the
        // wait below expects exactly 2.
        val shown = { cards.count { page.findViewById<View>(it).isShown } }
        Screen.waitFor { shown() == 2 }

        Screen.touch(page.findViewById<View>(R.id.layout_match_now))
        // Waits until the greeting list exists and has at least one row to pick.
        Screen.waitFor { view(R.id.item_list) != null && (view(R.id.item_list) as RecyclerView).childCount > 0 }
        Screen.touch((view(R.id.item_list) as RecyclerView).getChildAt(0))
        Screen.touch(view(R.id.item_list)!!.rootView.findViewById<View>(R.id.btn_save))
        Screen.waitFor { Screen.toast() == "匹配已发送" }

        val detail = JsonParser.parseString(Backend.call("GET", "/user/get_user_detail", jwt = ParamRepo.jwt)).asJsonObject
        assertEquals("想约会", detail["dateStatus"].asString)
        // A call with an empty body returns the remaining daily count: ten minus the two requests
        // just sent gives "8".
        assertEquals("8", Backend.call("POST", "/match/desire", "{}", ParamRepo.jwt))
        // Type "1" answers the request on behalf of each recipient.
        Backend.call("POST", "/match/desire", """{"type":"1","matchIds":["$me"]}""", orangeJwt)
        Backend.call("POST", "/match/desire", """{"type":"1","matchIds":["$me"]}""", violetJwt)
        assertEquals("2", Backend.call("GET", "/user/count_match_user", jwt = ParamRepo.jwt))
    }
}

package com.ralbenex.corgi.ui.activity

import android.Manifest
import android.app.Activity
import android.location.Location
import android.location.LocationManager
import android.view.View
import com.google.gson.JsonParser
import androidx.recyclerview.widget.RecyclerView
import com.ralbenex.corgi.Backend
import com.ralbenex.corgi.R
import com.scwang.smart.refresh.layout.api.RefreshLayout
import corgi.Screen
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Another user of the app, registered and logged in through the server's own endpoints (code sent and
 * checked), who makes content the signed-in user then meets.
 */
class Someone(phone: String, val nickname: String, lat: Double = 31.2310, lng: Double = 121.4745) {
    val id: String = Backend.server().addUser(phone, nickname, "1994-03-02", lat, lng, "上海市")
    val jwt: String = run {
        Backend.call("GET", "/user/send_code?telNo=$phone")
        val login = Backend.call("POST", "/user/login",
            """{"telNo":"$phone","code":"${Backend.server().sentCode(phone)}","imId":"u$id","login":"1"}""")
        JsonParser.parseString(login).asJsonObject["jwt"].asString
    }
    val avatar = picture(id.toInt() % 8 + 1).also { Backend.call("POST", "/user/update_user", """{"avatar":"$it"}""", jwt) }

    /** Publishes a dynamic (the body the app sends); returns its id. */
    fun publish(body: String, paying: Boolean = false): String {
        Backend.call("POST", if (paying) "/activity/add_paying_activity" else "/activity/add_image_activity", body, jwt)
        return JsonParser.parseString(Backend.call("GET", "/activity/get_user_activity?userId=$id", jwt = jwt))
            .asJsonArray[0].asJsonObject["id"].asString
    }
}

/** The device has location permission and a position fix here (the platform's, which the location stand-in reports). */
fun deviceAt(lat: Double = 31.2304, lng: Double = 121.4737) {
    val app = RuntimeEnvironment.getApplication()
    shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
    val manager = app.getSystemService(LocationManager::class.java)
    shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
    shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, Location(LocationManager.GPS_PROVIDER).apply {
        latitude = lat
        longitude = lng
        time = System.currentTimeMillis()
    })
}

/** A picture the replacement serves, for pics and covers. */
fun picture(n: Int) = Backend.server().url() + "static/avatar/$n.png"

/** Scrolls the hot feed, pulling up for more, until the dynamic showing this text is on screen, then taps it. */
fun tapInFeed(main: Activity, text: String) {
    val list = main.findViewById<RecyclerView>(R.id.view_list)
    Screen.waitFor { (list.adapter?.itemCount ?: 0) > 1 } // the first page below the banner row
    var position = 0
    Screen.waitFor(30_000) {
        Screen.find(list, text) != null || false.also {
            if (position < (list.adapter?.itemCount ?: 0)) list.scrollToPosition(position++)
            else (list.parent as RefreshLayout).autoLoadMore()
        }
    }
    tap(text, list)
}

/** Waits for a shown view with this id (top window first), then taps it or the row around it. */
fun tapId(id: Int) {
    Screen.waitFor { shown(id) != null }
    var view: View = shown(id)!!
    while (!view.isClickable && view.parent is View) view = view.parent as View
    Screen.touch(view)
    Screen.idle()
}

/** The shown view with this id, top window first, one on the screen before others (list rows and pager pages repeat ids). */
fun shown(id: Int): View? = Screen.view(id)

/** Waits for a text (under root, or anywhere), then taps where it shows: the view under it (its row, say) takes the tap. */
fun tap(text: String, root: View? = null) {
    val find = { if (root == null) Screen.find(text) else Screen.find(root, text) }
    Screen.waitFor { find() != null }
    Screen.touch(find()!!)
    Screen.idle()
}

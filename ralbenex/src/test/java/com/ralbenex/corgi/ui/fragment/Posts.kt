package com.ralbenex.corgi.ui.fragment

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonParser
import com.ralbenex.corgi.Backend
import corgi.Screen

/** Posts other users made through the server, and the main screen's tabs. */
object Posts {
    /** Publishes for the user of this jwt (paid when a price is given) and returns the new post's id. */
    fun publish(userId: String, jwt: String, content: String, pics: List<String> = emptyList(), merchId: String = "", city: String = ""): String {
        val picList = pics.joinToString(",") { "\"$it\"" }
        val path = if (merchId.isEmpty()) "/activity/add_image_activity" else "/activity/add_paying_activity"
        Backend.call("POST", path, """{"content":"$content","pics":[$picList],"merchId":"$merchId","city":"$city"}""", jwt)
        val mine = JsonParser.parseString(Backend.call("GET", "/activity/get_user_activity?userId=$userId", jwt = jwt)).asJsonArray
        return mine.map { it.asJsonObject }.first { it["content"].asString == content }["activityId"].asString
    }

    /** Taps a tab of the main screen by its title. */
    fun tab(title: String) {
        Screen.waitFor { Screen.find(title) != null }
        Screen.touch(Screen.find(title)!!.parent as View)
        Screen.idle(500)
    }

    /** The row at this position of a list, scrolled to as a user would. */
    fun row(list: RecyclerView, position: Int): View? {
        list.scrollToPosition(position)
        Screen.idle(100)
        return list.findViewHolderForAdapterPosition(position)?.itemView
    }

    /** The texts of every row of a list, top to bottom. */
    fun rows(list: RecyclerView): List<List<String>> =
        (0 until (list.adapter?.itemCount ?: 0)).map { i -> row(list, i)?.let { Screen.texts(it) } ?: emptyList() }
}

package com.ralbenex.corgi.ui.activity

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.material.tabs.TabLayout
import corgi.Screen

/** Taps the tab titled so on this activity's screen (tabs carry their title in a custom text view). */
fun pickTab(activity: Activity, title: String) {
    fun find(v: View): View? = when {
        v is TextView && v.text.toString() == title && v.parent?.javaClass?.enclosingClass == TabLayout::class.java -> v.parent as View
        v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it)) }
        else -> null
    }
    Screen.waitFor { find(activity.window.decorView) != null }
    Screen.touch(find(activity.window.decorView)!!)
    Screen.idle()
}

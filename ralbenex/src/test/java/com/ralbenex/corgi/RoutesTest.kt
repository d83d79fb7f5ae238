/*
 * A Robolectric check on link routing. It boots the app, builds a MainActivity to navigate from,
 * fires the link and reads the activity Robolectric recorded as started next.
 */
package com.ralbenex.corgi

import com.ralbenex.corgi.module.basic.extensions.clickByUrlType
import com.ralbenex.corgi.ui.activity.MainActivity
import com.ralbenex.corgi.ui.activity.UserIndexActivity
import corgi.Screen
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RoutesTest {

    /** A chat link of type 4 opens the user page by its route path (RouterPath.USER.Index), carrying the user id. */
    @Test
    fun userRouteOpensUserIndex() {
        // bootApp returns only after TheRouter's route map and digraph are ready, which the route
        // path needs.
        bootApp()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        Screen.idle()

        "4".clickByUrlType("u42")
        Screen.idle()

        val next = shadowOf(activity).nextStartedActivity
        assertEquals(UserIndexActivity::class.java.name, next.component!!.className)
        // The id passes through unchanged; no "u" prefix is added or stripped.
        assertEquals("u42", next.getStringExtra("userId"))
    }
}

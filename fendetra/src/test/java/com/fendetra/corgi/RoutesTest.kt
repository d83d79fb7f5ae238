/*
 * Checks that ARouter resolves paths once the user consents on the splash. The splash moves on to
 * the guide, a fragment path yields the city fragment, and an activity path started from the
 * splash opens login.
 */
package com.fendetra.corgi

import android.Manifest
import com.alibaba.android.arouter.launcher.ARouter
import com.fendetra.corgi.activity.GuiderActivity
import com.fendetra.corgi.activity.LoginActivity
import com.fendetra.corgi.activity.SplashActivity
import com.fendetra.module_the_city.fragment.TheSameCityFragment
import corgi.Screen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RoutesTest {

    /** After consent ARouter is up with the route tables registered at build time: paths lead to their screens. */
    @Test
    fun pathsLeadToFragmentAndActivity() {
        // These are the same grants Backend.grantPermissions gives, made before the splash starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        Screen.idle(300)
        Screen.click("同意")
        // Nothing marks the guide as seen here, so the splash's next screen is the guide rather
        // than main.
        Screen.idle(4000)
        assertEquals(GuiderActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)

        // A fragment path's navigation() returns a new instance instead of starting anything.
        assertTrue(ARouter.getInstance().build("/city/main").navigation() is TheSameCityFragment)

        ARouter.getInstance().build("/main/login").navigation(splash)
        // Runs the queued start so nextStartedActivity can see it.
        Screen.idle()
        assertEquals(LoginActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
    }
}

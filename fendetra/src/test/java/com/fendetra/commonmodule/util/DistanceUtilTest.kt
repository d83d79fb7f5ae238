package com.fendetra.commonmodule.util

import com.fendetra.commonmodule.constant.SharePrefrenceConstants
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DistanceUtilTest {

    /** From the position the splash saved to a user's; a hidden (1000) or missing position is unknown. */
    @Test
    fun distanceFromTheSavedPosition() {
        val app = RuntimeEnvironment.getApplication()
        PreferencesUtils.putString(app, SharePrefrenceConstants.REALLAT, "39.9")
        PreferencesUtils.putString(app, SharePrefrenceConstants.REALLNG, "116.4")
        assertEquals("1.1km", DistanceUtil.calculateDistance(app, 39.91, 116.4))
        assertEquals("55m", DistanceUtil.calculateDistance(app, 39.9005, 116.4))
        assertEquals("未知", DistanceUtil.calculateDistance(app, 1000.0, 1000.0))
        assertEquals("未知", DistanceUtil.calculateDistance(app, null, 116.4))
        // between two given points, the saved position aside
        assertEquals("1.1km", DistanceUtil.calculateDistanceByOther(app, 31.0, 121.0, 31.01, 121.0))
        assertEquals("未知", DistanceUtil.calculateDistanceByOther(app, 31.0, 121.0, 1000.0, 1000.0))
    }
}

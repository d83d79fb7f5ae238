package com.ralbenex.corgi.http

import android.Manifest
import android.location.Location
import android.location.LocationManager
import android.view.View
import com.google.gson.JsonParser
import com.ralbenex.corgi.Backend
import com.ralbenex.corgi.R
import com.ralbenex.corgi.Views
import com.ralbenex.corgi.module.basic.repository.LocationRepo
import com.ralbenex.corgi.module.basic.repository.ParamRepo
import com.ralbenex.corgi.module.basic.repository.UserRepo
import corgi.Screen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RefreshUserLocationTest {

    /** The device's own position (the platform's last fix), which the location stand-in reports. */
    private fun deviceIsAt(lat: Double, lng: Double) {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val manager = app.getSystemService(LocationManager::class.java)
        shadowOf(manager).setLocationEnabled(true)
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        shadowOf(manager).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = lat
            longitude = lng
            time = System.currentTimeMillis()
        })
    }

    /**
     * The app comes back after its session's jwt ran out: the launcher's position update gets JWT_EXPIRED, renews
     * the jwt through update_user_position and goes on to the main screen. Asking for a match then locates the device
     * and sends the new position, which the server keeps, before the match flow goes on (the profile prompt).
     */
    @Test
    fun expiredJwtIsRenewedAndTheDevicesPositionIsSent() {
        val server = Backend.server()
        val me = Backend.signedIn("13800000081", "小柯基")
        val expired = ParamRepo.jwt
        server.expireJwts()
        Views.startToMain()
        assertNotEquals(expired, ParamRepo.jwt)
        assertTrue(UserRepo.isLogin())

        deviceIsAt(30.2741, 120.1551)
        Screen.touch(Screen.find("匹配")!!.parent as View)
        Views.tap(R.id.layout_match_now)
        Screen.waitFor { Screen.find("资料完善度低") != null }
        assertEquals(30.2741, LocationRepo.userLatitude, 1e-6)
        Screen.waitFor {
            val detail = JsonParser.parseString(Backend.call("GET", "/user/get_user_detail?userId=$me", jwt = ParamRepo.jwt)).asJsonObject
            detail["lat"].asDouble == 30.2741 && detail["lng"].asDouble == 120.1551
        }
    }
}

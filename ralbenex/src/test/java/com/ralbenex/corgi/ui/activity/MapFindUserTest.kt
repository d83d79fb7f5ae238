package com.ralbenex.corgi.ui.activity

import android.view.View
import android.widget.TextView
import com.amap.api.maps.TextureMapView
import com.ralbenex.corgi.Backend
import com.ralbenex.corgi.R
import com.ralbenex.corgi.module.basic.repository.LocationRepo
import corgi.Screen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MapFindUserTest {

    /** The map from the app's start, on a device in Hangzhou (away from other tests' users). */
    private fun openMap(): MapFindUserActivity {
        deviceAt(30.2741, 120.1551)
        Backend.startToMain()
        tapId(R.id.icon_map) // the hot feed's "people nearby" card
        return Screen.next(MapFindUserActivity::class.java.name) as MapFindUserActivity
    }

    /**
     * The map puts a marker for each user within the searched kilometre of the device; without VIP the
     * list of them and the lock and virtual location modes lead to the VIP page, while turning location off is
     * kept.
     */
    @Test
    fun mapMarksUsersAroundAndKeepsVipModesLocked() {
        Backend.server()
        Backend.signedIn("17660000003")
        val near = Someone("17660001031", "近处的人", 30.2753, 120.1551)
        val round = Someone("17660001032", "街角的人", 30.2777, 120.1551)
        Someone("17660001033", "城外的人", 30.3137, 120.1551)
        val map = openMap()

        val markers = map.findViewById<TextureMapView>(R.id.map_view).map
        Screen.waitFor { markers.mapScreenMarkers.size == 2 }
        assertEquals(setOf(near.id, round.id), markers.mapScreenMarkers.map { it.snippet }.toSet())

        val toNear = map.findViewById<TextView>(R.id.btn_to_near)
        assertEquals("解锁附近用户头像", toNear.text.toString())
        Screen.touch(toNear)
        Screen.next(VipActivateActivity::class.java.name)

        Screen.touch(map.findViewById<View>(R.id.layout_location_type))
        tapId(R.id.layout_location_close)
        assertEquals(LocationRepo.locationTypeClose, LocationRepo.locationType)
        tapId(R.id.layout_location_lock)
        Screen.next(VipActivateActivity::class.java.name)
        assertEquals(LocationRepo.locationTypeClose, LocationRepo.locationType)
    }

    /**
     * The influencer page from the map lists influencers only, and offers joining through the group's QR
     * code. (Saving that code to the album goes through MediaStore, which decodes the saved picture with the
     * platform's ImageDecoder: Robolectric has no native graphics on this host, so the save is not run here.)
     */
    @Test
    fun influencerPageListsThemAndOffersJoining() {
        Backend.server()
        Backend.signedIn("17660000004")
        val star = Someone("17660001034", "天菜小王")
        Backend.server().setInfluencer(star.id, true)
        Someone("17660001035", "普通小李")
        val map = openMap()

        Screen.touch(map.findViewById<View>(R.id.icon_tiancai))
        val page = Screen.next(TiancaiActivity::class.java.name)
        Screen.waitFor { Screen.find("天菜小王") != null }
        assertTrue(Screen.find("普通小李") == null)

        Screen.touch(page.findViewById<View>(R.id.layout_tiancai_join))
        Screen.waitFor { shown(R.id.btn_save) != null }
    }
}

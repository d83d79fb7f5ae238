package com.ralbenex.corgi.ui.activity

import android.Manifest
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
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class MapFindUserTest {

    private fun openMap(): MapFindUserActivity {
        deviceAt()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        Backend.startToMain()
        tapId(R.id.icon_map) // the hot feed's "people nearby" card
        return Screen.next(MapFindUserActivity::class.java.name) as MapFindUserActivity
    }

    /**
     * Job 15: the map puts a marker for each user within the searched kilometre of the device; without VIP the
     * list of them and the lock and virtual location modes lead to the VIP page, while turning location off is
     * kept.
     */
    @Test
    fun mapMarksUsersAroundAndKeepsVipModesLocked() {
        Backend.server()
        Backend.signedIn("17660000003")
        val near = Someone("17660001031", "近处的人", 31.2316, 121.4737)
        val round = Someone("17660001032", "街角的人", 31.2340, 121.4737)
        Someone("17660001033", "城外的人", 31.2700, 121.4737)
        Someone("17660001036", "外地的人", 39.9042, 116.4074)
        val map = openMap()

        val markers = map.findViewById<TextureMapView>(R.id.map_view).map
        Screen.waitFor { markers.mapScreenMarkers.size == 2 }
        assertEquals(setOf(near.id, round.id), markers.mapScreenMarkers.map { it.snippet }.toSet())

        val toNear = map.findViewById<TextView>(R.id.btn_to_near)
        assertEquals("解锁附近用户头像", toNear.text.toString())
        toNear.performClick()
        Screen.next(VipActivateActivity::class.java.name)

        map.findViewById<View>(R.id.layout_location_type).performClick()
        tapId(R.id.layout_location_close)
        assertEquals(LocationRepo.locationTypeClose, LocationRepo.locationType)
        tapId(R.id.layout_location_lock)
        Screen.next(VipActivateActivity::class.java.name)
        assertEquals(LocationRepo.locationTypeClose, LocationRepo.locationType)
    }

    /** Job 16: the influencer page from the map lists influencers; joining saves the group's QR code to the album. */
    @Test
    fun influencerPageListsThemAndSavesGroupCode() {
        Backend.server()
        Backend.signedIn("17660000004")
        val star = Someone("17660001034", "天菜小王")
        Backend.server().setInfluencer(star.id, true)
        Someone("17660001035", "普通小李")
        val map = openMap()

        map.findViewById<View>(R.id.icon_tiancai).performClick()
        Screen.next(TiancaiActivity::class.java.name)
        Screen.waitFor { Screen.find("天菜小王") != null }
        assertTrue(Screen.find("普通小李") == null)

        tapId(R.id.layout_tiancai_join)
        tapId(R.id.btn_save)
        assertEquals("保存图片成功", Screen.toast())
        val album = File(RuntimeEnvironment.getApplication().getExternalFilesDir(android.os.Environment.DIRECTORY_PICTURES), "corgi")
        assertEquals(1, album.listFiles()!!.count { it.name.endsWith(".jpg") && it.length() > 0 })
    }
}

/*
 * Replaces the analytics SDK's static entry points with recording shadows and checks what the app
 * hands them. It covers the setup calls made at start and the two VIP events raised when the Mine
 * panel opens the VIP screen and a price is picked. Both recorders keep calls in companion-object
 * lists, so every call in the process lands in one shared list, in order of arrival.
 */
package com.ralbenex.corgi.track

import android.content.Context
import com.ralbenex.corgi.Backend
import com.ralbenex.corgi.R
import com.ralbenex.corgi.Views
import com.ralbenex.corgi.Views.tap
import com.ralbenex.corgi.ui.activity.VipActivateActivity
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import corgi.Screen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/** Records what reaches the analytics SDK's entry points (it would send them to its own servers). */
@Implements(MobclickAgent::class)
class RecordingMobclickAgent {
    companion object {
        val events = mutableListOf<Pair<String, Map<String, Any?>?>>()

        /**
         * An event without parameters is stored with a null map, so a lookup by id still finds it.
         */
        @JvmStatic @Implementation
        fun onEvent(context: Context, id: String) { events += id to null }

        @JvmStatic @Implementation
        fun onEventObject(context: Context, id: String, map: Map<String, Any?>) { events += id to map }
    }
}

@Implements(UMConfigure::class)
class RecordingUMConfigure {
    companion object {
        /**
         * Each entry starts with the method name, followed by the arguments as passed. The init
         * entry leaves out the push secret.
         */
        val inits = mutableListOf<List<Any?>>()

        @JvmStatic @Implementation
        fun preInit(context: Context, appKey: String?, channel: String?) { inits += listOf("preInit", appKey, channel) }

        @JvmStatic @Implementation
        fun init(context: Context, appKey: String?, channel: String?, deviceType: Int, pushSecret: String?) {
            inits += listOf("init", appKey, channel, deviceType)
        }
    }
}

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [RecordingMobclickAgent::class, RecordingUMConfigure::class])
class TrackServiceTest {

    /** The SDK is set up with the app's key and channel; opening VIP from the Mine panel and picking a price reach it with the values shown. */
    @Test
    fun analyticsGetsInitAndVipEventsWithTheAppsValues() {
        Backend.server()
        Backend.signedIn("13800000091", "小柯基")
        Views.startToMain()
        // preInit must be the first setup call recorded, while init only has to appear somewhere
        // in the list.
        assertEquals(listOf("preInit", "YOUR_UMENG_APP_KEY", "official"), RecordingUMConfigure.inits.first())
        assertTrue(RecordingUMConfigure.inits.contains(listOf("init", "YOUR_UMENG_APP_KEY", "official", UMConfigure.DEVICE_TYPE_PHONE)))

        tap(R.id.icon_avatar)
        tap(R.id.btn_activate_vip)
        Screen.next(VipActivateActivity::class.java.name)
        // The price event arrives after the VIP screen loads, so the events are read only once it
        // is there.
        Screen.waitFor { RecordingMobclickAgent.events.any { it.first == TrackEvent.VIPChoicePrice.id } }
        val events = RecordingMobclickAgent.events
        assertEquals(mapOf("source" to "我的", "myType" to "0"), events.first { it.first == TrackEvent.VipStarted.id }.second)
        // The price has to be the Double 30.0, because map equality tells an Int 30 apart from it.
        assertEquals(mapOf("source" to "我的", "myType" to "0", "price" to 30.0, "vipType" to "1个月会员"),
            events.first { it.first == TrackEvent.VIPChoicePrice.id }.second)
    }
}

package com.fendetra.commonmodule.util

import com.fendetra.commonmodule.constant.SharePrefrenceConstants
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PreferencesUtilsTest {

    /** Doubles keep their full precision or fall back to the default; sets come back as editable HashSet copies. */
    @Test
    fun doublesAsTextAndSetsAsCopies() {
        val app = RuntimeEnvironment.getApplication()
        val lat = SharePrefrenceConstants.VIRTURE_LAT
        assertEquals(31.5, PreferencesUtils.getDouble(app, lat, 31.5), 0.0)
        PreferencesUtils.putDouble(app, lat, 39.91757038)
        assertEquals(39.91757038, PreferencesUtils.getDouble(app, lat, 0.0), 0.0)
        PreferencesUtils.putString(app, lat, "none")
        assertEquals(2.0, PreferencesUtils.getDouble(app, lat, 2.0), 0.0)

        // the filter popup casts to HashSet, edits it and saves it back; the chat screen edits it unchecked
        val key = SharePrefrenceConstants.FILTER_CARD_LIST
        assertEquals(HashSet<String>(), PreferencesUtils.getStringSet(app, key))
        PreferencesUtils.putStringSet(app, key, setOf("a"))
        val cards = PreferencesUtils.getStringSet(app, key) as HashSet<String>
        cards.add("b")
        assertEquals(setOf("a"), PreferencesUtils.getStringSet(app, key))
        PreferencesUtils.putStringSet(app, key, cards)
        assertEquals(setOf("a", "b"), PreferencesUtils.getStringSet(app, key))
    }
}

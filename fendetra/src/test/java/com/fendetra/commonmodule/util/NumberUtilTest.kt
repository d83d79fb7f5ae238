/*
 * Checks the two distance formatters: metres below 1000, kilometres from 1000.
 */
package com.fendetra.commonmodule.util

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NumberUtilTest {

    /** Metres below a kilometre, kilometres above; a distance choice shows whole kilometres plainly. */
    @Test
    fun metresAndKilometres() {
        assertEquals("350m", NumberUtil.formatNumber(350))
        // formatNumber always keeps one decimal, for example 1000 gives 1.0km and 1234 gives
        // 1.2km.
        assertEquals("1.0km", NumberUtil.formatNumber(1000))
        assertEquals("1.2km", NumberUtil.formatNumber(1234))
        assertEquals("500m", NumberUtil.formatNumberString(500))
        // formatNumberString drops the decimal for whole kilometres but keeps it otherwise, as in
        // 1.5km.
        assertEquals("3km", NumberUtil.formatNumberString(3000))
        assertEquals("1.5km", NumberUtil.formatNumberString(1500))
    }
}

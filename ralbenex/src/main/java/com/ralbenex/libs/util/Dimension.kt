/*
 * Converts between dp and pixels with the system display density; Int results truncate, so 3 dp at
 * density 1.5 gives 4.
 */
package com.ralbenex.libs.util

import android.content.res.Resources

fun dp2Px(dp: Int): Int = dp2Px(dp.toFloat()).toInt()

fun dp2Px(dp: Float): Float = dp * Resources.getSystem().displayMetrics.density

fun px2Dp(px: Int): Int = (px / Resources.getSystem().displayMetrics.density).toInt()

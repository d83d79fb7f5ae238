/*
 * Converts between dp and pixels using the display density, and reports whether external storage
 * is mounted.
 */
package com.ralbenex.libs.im.util

import android.content.Context
import android.os.Environment

object Utils{
    fun dip2px(context: Context, dpValue: Float): Int {
        val scale = context.resources.displayMetrics.density
        // Adding 0.5 before truncating rounds to the nearest pixel: 10 dp at density 2.75 gives
        // 27.5 + 0.5 = 28 px.
        return (dpValue * scale + 0.5f).toInt()
    }

    fun px2dip(context: Context, pxValue: Float): Int {
        val scale = context.resources.displayMetrics.density
        return (pxValue / scale + 0.5f).toInt()
    }

    /*
    判断sdcard是否被挂载
    */
    val isSdcardExist: Boolean
        get() = Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED
}

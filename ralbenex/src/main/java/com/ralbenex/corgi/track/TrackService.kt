/*
 * A singleton that holds a debug flag and forwards analytics setup to UmengService, copying the
 * flag across when init runs.
 */
package com.ralbenex.corgi.track

import android.content.Context
import com.ralbenex.service.umeng.UmengService
import kotlin.LazyThreadSafetyMode

class TrackService private constructor() {
    companion object {
        val instance: TrackService by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { TrackService() }
    }

    private var isDebug = false

    fun setDebug(debug: Boolean) {
        this.isDebug = debug
    }

    fun prepareInit(context: Context, channel: String = "") = UmengService.instance.prepareInit(context, channel)
    /**
     * Call setDebug before this, because the flag is read only here and prepareInit does not pass
     * it.
     */
    fun init(context: Context, channel: String = "") {
        UmengService.instance.apply {
            setDebug(this@TrackService.isDebug)
            init(context, channel)
        }

    }
}

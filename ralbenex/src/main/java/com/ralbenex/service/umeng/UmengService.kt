/*
 * Wraps Umeng SDK setup in a lazily created, synchronized singleton. prepareInit pre-registers the
 * app key and channel. init then completes setup, turns on automatic page collection and enables
 * process events.
 */
package com.ralbenex.service.umeng

import android.content.Context
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure

class UmengService private constructor() {

    companion object {
        const val APP_KEY = "YOUR_UMENG_APP_KEY"

        val instance: UmengService by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { UmengService() }
    }

    private var isDebug = false

    fun setDebug(debug: Boolean) {
        isDebug = debug
    }


    fun prepareInit(context: Context, channel: String = "") {
        UMConfigure.preInit(context, APP_KEY, channel)
    }

    fun init(context: Context, channel: String = "") {
        // isDebug is read only here, so setDebug must run before init to affect SDK logging.
        UMConfigure.setLogEnabled(isDebug)
        UMConfigure.init(context, APP_KEY, channel, UMConfigure.DEVICE_TYPE_PHONE, "")

        //自动采集
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO)

        UMConfigure.setProcessEvent(true)
    }
}

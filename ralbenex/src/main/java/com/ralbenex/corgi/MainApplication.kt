/*
 * Sets up app-wide defaults and services. The companion `init` block runs when the class is
 * loaded, before `onCreate`. It registers the router's service providers, installs the alert
 * builder factory, and sets the header and footer that every SmartRefreshLayout uses by default.
 * `onCreate` then installs the route interceptor and starts TrackService with a debug flag and the
 * channel.
 */
package com.ralbenex.corgi

import a.ServiceProvider__TheRouter__ralbenex
import android.app.Application
import android.content.pm.ApplicationInfo
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.ralbenex.corgi.module.basic.extensions.channel
import com.ralbenex.corgi.track.TrackService
import com.ralbenex.corgi.ui.activity.GuiderActivity
import com.ralbenex.corgi.ui.activity.login.LoginActivity
import com.ralbenex.corgi.widget.refresh.CorgiFooter
import com.ralbenex.corgi.widget.refresh.CorgiHeader
import com.ralbenex.libs.util.design.getAppCompat
import com.ralbenex.libs.util.design.initAlertBuilderFactory
import com.therouter.router.setRouterInterceptor

class MainApplication : Application() {

    companion object {
        init {
            ServiceProvider__TheRouter__ralbenex.register()
            initAlertBuilderFactory(getAppCompat())

            // Each new refresh layout gets primary and white as its colours and a new CorgiHeader.
            // The footer creator below gives each layout a CorgiFooter.
            SmartRefreshLayout.setDefaultRefreshHeaderCreator { context, layout ->
                layout.setPrimaryColorsId(R.color.color_primary, R.color.white)// 全局设置主题颜色
                return@setDefaultRefreshHeaderCreator CorgiHeader(context)
            }
            SmartRefreshLayout.setDefaultRefreshFooterCreator { context, _ -> return@setDefaultRefreshFooterCreator CorgiFooter(context) }
        }
    }

    override fun onCreate() {
        super.onCreate()
        initRouter()
        TrackService.instance.apply {
            // The debug flag is true only when the manifest's FLAG_DEBUGGABLE bit is set. It is
            // set before `prepareInit` runs.
            setDebug((packageManager.getApplicationInfo(packageName, 0).flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0)
            prepareInit(this@MainApplication, channel)
        }
    }


    private fun initRouter() {
        // Every branch of the `when` is empty, so each route item reaches `callback` unchanged,
        // whatever its target class.
        setRouterInterceptor { routeItem, callback ->
            when (routeItem.className) {
                GuiderActivity::class.qualifiedName -> {}
                LoginActivity::class.qualifiedName -> {}
                else -> {}
            }
            callback(routeItem)
        }
    }


}

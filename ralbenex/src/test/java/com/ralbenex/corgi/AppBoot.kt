package com.ralbenex.corgi

import androidx.startup.AppInitializer
import androidx.startup.InitializationProvider
import com.ralbenex.corgi.module.basic.repository.ParamRepo
import com.therouter.InnerTheRouterContentProvider
import com.therouter.TheRouter
import com.therouter.TheRouterLifecycleCallback
import com.therouter.router.initedRouteMap
import com.therouter.setContext
import com.therouter.theRouterInited
import corgi.Screen
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment

/**
 * What the device does before the first screen and the launcher after consent: creates the manifest's
 * content providers (initializers, TheRouter), waits for TheRouter's background init, stores privacy
 * consent and runs MainInitializer; with agreed false, a first start: the providers only.
 * Robolectric keeps static state from an earlier test class (a reused sandbox); a new process has none,
 * so the initializers run again and TheRouter, inited once, is pointed at this test's application.
 */
@JvmOverloads
fun bootApp(agreed: Boolean = true) {
    val app = RuntimeEnvironment.getApplication()
    AppInitializer::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
    Robolectric.setupContentProvider(InitializationProvider::class.java, "com.ralbenex.corgi.androidx-startup")
    if (theRouterInited()) app.registerActivityLifecycleCallbacks(TheRouterLifecycleCallback)
    setContext(app)
    Robolectric.setupContentProvider(InnerTheRouterContentProvider::class.java, "com.ralbenex.corgi.therouter.TheRouteContentProvider")
    val end = System.currentTimeMillis() + 10_000
    while (!(initedRouteMap && TheRouter.digraph.inited) && System.currentTimeMillis() < end) {
        Thread.sleep(10)
        Screen.idle()
    }
    check(initedRouteMap && TheRouter.digraph.inited) { "TheRouter did not finish its init" }
    if (!agreed) return
    ParamRepo.setAgreePrivacy()
    AppInitializer.getInstance(app).initializeComponent(MainInitializer::class.java)
}

package corgi

import android.app.Activity
import android.content.Context
import org.robolectric.RuntimeEnvironment
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start command (README): Robolectric creates the manifest's Application and the launcher activity, as on a fresh
 * install, with the app's backend replacement running (each app's test helper `Backend` starts it and points the
 * app's base URL setting at it); this prints the screen it shows and writes target/screenshots/start.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ShowScreen {
    @Test
    fun start() {
        for (name in listOf("com.fendetra.corgi.Backend", "com.ralbenex.corgi.Backend")) {
            val backend = runCatching { Class.forName(name) }.getOrNull() ?: continue
            println("backend: " + backend.getMethod("server").invoke(backend.getField("INSTANCE").get(null)))
        }
        val context: Context = RuntimeEnvironment.getApplication()
        val launch = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        val launcher = Class.forName(launch.component!!.className).asSubclass(Activity::class.java)
        val activity = Robolectric.buildActivity(launcher, launch).setup().get()
        Screen.idle(500)
        println(Screen.describe(activity))
        val png = File("target/screenshots/start.png")
        Screen.png(png)
        println("picture: ${png.absolutePath}")
    }
}

package corgi

import android.app.Activity
import android.app.Dialog
import android.content.ContextWrapper
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Picture
import android.graphics.Rect
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import androidx.appcompat.view.WindowCallbackWrapper
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.io.FileOutputStream

/** What the running app shows: the windows on screen (activity, dialogs, popups), their texts, and a picture of them. */
object Screen {

    /** Runs the main looper until nothing is due, letting posted work and short delays pass. */
    fun idle(millis: Long = 0) {
        val looper = shadowOf(Looper.getMainLooper())
        looper.idle()
        if (millis > 0) looper.idleFor(java.time.Duration.ofMillis(millis))
        // a device draws the screen after each change, and scrolls (a pager turning to a tab) move as it draws
        repeat(2) {
            for (root in roots()) Picture().apply { root.draw(beginRecording(maxOf(root.width, 1), maxOf(root.height, 1))) }.endRecording()
            looper.idle()
        }
    }

    /** The root views of all windows, bottom first: activities, then their dialogs and popups. */
    fun roots(): List<View> {
        val global = Class.forName("android.view.WindowManagerGlobal")
        val instance = global.getMethod("getInstance").invoke(null)
        val field = global.getDeclaredField("mViews")
        field.isAccessible = true
        val app = RuntimeEnvironment.getApplication()
        // windows an earlier test left open belong to its own application
        @Suppress("UNCHECKED_CAST")
        return (field.get(instance) as List<View>).filter { it.isShown && it.context.applicationContext === app && !left(it) }
            .sortedBy { (it.layoutParams as? WindowManager.LayoutParams)?.type ?: 0 }
    }

    /** A window of an activity the user has left (finished), or of a dialog over one: gone from a device's screen. */
    private fun left(root: View): Boolean {
        val window = runCatching { root.javaClass.getDeclaredField("mWindow").apply { isAccessible = true }.get(root) as Window }
            .getOrNull() ?: return false
        var owner: Any? = window.callback
        while (owner is WindowCallbackWrapper) owner = owner.wrapped
        if (owner is Dialog) owner = owner.context
        while (owner is ContextWrapper && owner !is Activity) owner = owner.baseContext
        return owner is Activity && (owner.isFinishing || owner.isDestroyed)
    }

    fun texts(root: View): List<String> = when {
        !root.isShown -> emptyList()
        root is TextView -> listOfNotNull(root.text?.toString()?.trim()?.takeIf { it.isNotEmpty() })
        root is ViewGroup -> (0 until root.childCount).flatMap { texts(root.getChildAt(it)) }
        else -> emptyList()
    }

    /** Every visible text on screen, top window first. */
    fun texts(): List<String> = roots().reversed().flatMap { texts(it) }

    /** The first visible view showing exactly this text, in the top window that shows it; one within the screen's bounds before others. */
    fun find(text: String): View? = pick { findAll(it, text) }

    /** Of the views the search finds in the top window that has any: one within the screen's bounds before others (rows and pages repeat). */
    private fun pick(search: (View) -> List<View>): View? {
        val all = roots().reversed().map(search).firstOrNull { it.isNotEmpty() } ?: return null
        return all.firstOrNull { it.getGlobalVisibleRect(Rect()) } ?: all.first()
    }

    private fun findAll(view: View, text: String): List<View> = when {
        !view.isShown -> emptyList()
        view is TextView && view.text?.toString()?.trim() == text -> listOf(view)
        view is ViewGroup -> (0 until view.childCount).flatMap { findAll(view.getChildAt(it), text) }
        else -> emptyList()
    }

    /** The first visible view under this one showing exactly this text. */
    fun find(view: View, text: String): View? = when {
        !view.isShown -> null
        view is TextView && view.text?.toString()?.trim() == text -> view
        view is ViewGroup -> (0 until view.childCount).asSequence().mapNotNull { find(view.getChildAt(it), text) }.firstOrNull()
        else -> null
    }

    /** Runs the main looper until the condition holds: server answers arrive on OkHttp's threads. */
    fun waitFor(millis: Long = 10_000, what: () -> Boolean) {
        val end = System.currentTimeMillis() + millis
        while (!what()) {
            check(System.currentTimeMillis() < end) { "waited ${millis} ms; on screen: ${texts()}" }
            Thread.sleep(20)
            idle(50)
        }
    }

    /** Waits for a text to show, then taps it. */
    fun click(text: String) {
        waitFor { find(text) != null }
        touch(find(text)!!)
    }

    /** The first visible view with this id, in the top window that shows one; one within the screen's bounds before others. */
    fun view(id: Int): View? = pick { withId(it, id) }

    private fun withId(view: View, id: Int): List<View> = when {
        !view.isShown -> emptyList()
        view.id == id -> listOf(view)
        view is ViewGroup -> (0 until view.childCount).flatMap { withId(view.getChildAt(it), id) }
        else -> emptyList()
    }

    /** Waits for the view with this id to show, then taps it. */
    fun tap(id: Int) {
        waitFor { view(id) != null }
        touch(view(id)!!)
    }

    /**
     * Taps as a finger does: scrolls the view into sight, then sends a touch down and up at the centre of its place on
     * screen (or at x, y inside it) to its window, where whatever lies on top at that point takes it. A long press holds
     * the finger down past the long-press time.
     */
    fun touch(view: View, long: Boolean = false, x: Float? = null, y: Float? = null) {
        // as a user waits for a page that is still loading to show
        runCatching { waitFor { view.isLaidOut && view.width > 0 && view.height > 0 } }
        view.requestRectangleOnScreen(Rect(0, 0, view.width, view.height), true)
        idle()
        val root = view.rootView
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        val rootX = at[0] + (x ?: view.width / 2f)
        val rootY = at[1] + (y ?: view.height / 2f)
        check(view.width > 0 && view.height > 0 && rootX in 0f..root.width.toFloat() && rootY in 0f..root.height.toFloat()) {
            "${name(view)} is not on screen: " +
                "${view.width}x${view.height} at ${at.toList()} in a window of ${root.width}x${root.height}"
        }
        // as a user waits for a loading overlay over the page to go
        runCatching { waitFor { covering(view, rootX, rootY) == null } }
        check(covering(view, rootX, rootY) == null) { "${name(view)} is covered by ${name(covering(view, rootX, rootY)!!)}" }
        val time = SystemClock.uptimeMillis()
        val hold = if (long) ViewConfiguration.getLongPressTimeout() + 100L else 50L
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            val event = MotionEvent.obtain(time, if (action == MotionEvent.ACTION_UP && !long) time + hold else SystemClock.uptimeMillis(), action, rootX, rootY, 0)
            root.dispatchTouchEvent(event)
            event.recycle()
            // a long press lets the app run while the finger is down; a short tap ends before it, so that a server's
            // answer landing in between can't rebuild the list under the finger and cancel the tap
            if (action == MotionEvent.ACTION_DOWN && long) idle(hold)
        }
        idle(300)
    }

    /** A clickable view drawn over this one at this point of its window (a loading overlay, say), which a tap there reaches first. */
    private fun covering(view: View, rootX: Float, rootY: Float): View? {
        var child = view
        var parent = view.parent as? ViewGroup
        while (parent != null) {
            for (i in parent.indexOfChild(child) + 1 until parent.childCount) {
                val above = parent.getChildAt(i)
                val place = Rect()
                if (above.isShown && above.isClickable && above.getGlobalVisibleRect(place) && place.contains(rootX.toInt(), rootY.toInt())) return above
            }
            child = parent
            parent = parent.parent as? ViewGroup
        }
        return null
    }

    private fun name(view: View) = runCatching { view.resources.getResourceName(view.id) }.getOrDefault(view.toString())

    /** Taps the place where a text view shows this word (a link in it, say). */
    fun touchText(view: TextView, word: String) {
        val offset = view.text.indexOf(word).also { check(it >= 0) { "\"$word\" not in \"${view.text}\"" } } + word.length / 2
        val line = view.layout.getLineForOffset(offset)
        touch(view, x = view.totalPaddingLeft + view.layout.getPrimaryHorizontal(offset) - view.scrollX,
            y = view.totalPaddingTop + (view.layout.getLineTop(line) + view.layout.getLineBottom(line)) / 2f - view.scrollY)
    }

    /** The text of the last toast shown. */
    fun toast(): String? = ShadowToast.getTextOfLatestToast()

    /**
     * Opens the activity the app starts next, as the device would (Robolectric only records the start):
     * waits for a start of this class (any class when null), skipping others, and returns it resumed.
     */
    fun next(className: String? = null, millis: Long = 10_000): Activity {
        closeEarlier()
        val shadow = shadowOf(RuntimeEnvironment.getApplication())
        var intent: android.content.Intent? = null
        waitFor(millis) {
            intent = shadow.nextStartedActivity
            intent != null && (className == null || intent!!.component?.className == className)
        }
        val cls = Class.forName(intent!!.component!!.className).asSubclass(Activity::class.java)
        val controller = Robolectric.buildActivity(cls, intent)
        opened.add(RuntimeEnvironment.getApplication() to controller)
        return controller.setup().get().also { idle(300) }
    }

    private val opened = mutableListOf<Pair<android.app.Application, org.robolectric.android.controller.ActivityController<*>>>()

    /**
     * Closes the activities an earlier test opened, as leaving the app would: Robolectric leaves them alive,
     * and the app's fragments that live once per process could not be shown again while those hold them.
     */
    private fun closeEarlier() {
        val app = RuntimeEnvironment.getApplication()
        opened.filter { it.first !== app }.reversed().forEach { (_, c) ->
            runCatching { c.pause() }
            runCatching { c.stop() }
            runCatching { c.destroy() }
        }
        opened.removeAll { it.first !== app }
    }

    fun describe(activity: Activity): String =
        "screen: ${activity.javaClass.name}\n" + texts().joinToString("\n") { "  $it" }

    /** Draws every window over the first one, each centred as a dialog is, and writes a PNG. */
    fun png(file: File) {
        val roots = roots()
        val base = roots.first()
        val bitmap = Bitmap.createBitmap(maxOf(base.width, 1), maxOf(base.height, 1), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.WHITE)
        base.draw(canvas)
        for (view in roots.drop(1)) {
            canvas.save()
            canvas.translate((base.width - view.width) / 2f, (base.height - view.height) / 2f)
            view.draw(canvas)
            canvas.restore()
        }
        file.parentFile?.mkdirs()
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}

/*
 * Base activity that wraps whatever content it gets in a LoadingStateView. Subclasses can then
 * switch between loading, content, empty and error states and show a title bar above the content.
 * The title bar config is stored and bound whenever a state view exists, so setToolbar works both
 * before and after setContentView. The remaining methods are window helpers for status bar style,
 * status bar height, top padding and hiding the keyboard.
 */
package com.ralbenex.libs.ui.basic

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import androidx.annotation.ColorRes
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.ralbenex.libs.ui.state.BaseToolbarViewDelegate
import com.ralbenex.libs.ui.state.LoadingStateView
import com.ralbenex.libs.ui.state.ToolbarConfig
import com.ralbenex.libs.ui.state.ViewType

/**
 * 说明：所有Activity的基类。内容视图外包一层 [LoadingStateView]，提供标题栏、页面状态和状态栏设置。
 */
abstract class BasicActivity(@LayoutRes private val layoutRes: Int = 0) : AppCompatActivity() {

    private var loadingStateView: LoadingStateView? = null
    private var toolbarConfig: ToolbarConfig? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 0 means the subclass sets its content itself, as BasicBindingActivity does.
        if (layoutRes != 0) {
            setContentView(layoutRes)
        }
    }

    override fun setContentView(layoutResID: Int) {
        // The content container is passed only so that the root's layout params are resolved; the
        // view is not attached here but wrapped by the overload below.
        setContentView(layoutInflater.inflate(layoutResID, findViewById<ViewGroup>(android.R.id.content), false))
    }

    override fun setContentView(view: View) {
        val stateView = LoadingStateView(view)
        loadingStateView = stateView
        super.setContentView(stateView.decorView)
        // Applies a title bar that was requested before the content existed.
        toolbarConfig?.let { bindToolbar(stateView, it) }
    }

    /**
     * 在内容上方显示标题栏
     */
    fun setToolbar(title: String? = null, block: ToolbarConfig.() -> Unit = {}) {
        val config = ToolbarConfig(title).apply(block)
        toolbarConfig = config
        loadingStateView?.let { bindToolbar(it, config) }
    }

    /**
     * 修改已显示的标题栏
     */
    fun updateToolbar(block: ToolbarConfig.() -> Unit) {
        // Without an earlier setToolbar a default config is created, so this can also be the first
        // call that shows the bar.
        val config = (toolbarConfig ?: ToolbarConfig()).apply(block)
        toolbarConfig = config
        loadingStateView?.let { bindToolbar(it, config) }
    }

    private fun bindToolbar(stateView: LoadingStateView, config: ToolbarConfig) {
        val delegate = stateView.getViewDelegate(ViewType.TITLE) as? BaseToolbarViewDelegate ?: return
        // Default navigation closes the activity. The listener is written into the stored config,
        // so later updates keep it.
        if (config.onNavClickListener == null) config.onNavClickListener = { finish() }
        delegate.bind(config)
        // setHeaders runs only while the delegate has no view; after that, binding the new config
        // is all that happens.
        if (delegate.view == null) stateView.setHeaders(ViewType.TITLE)
    }

    fun showLoadingView() {
        loadingStateView?.showLoadingView()
    }

    fun showContentView() {
        loadingStateView?.showContentView()
    }

    fun showEmptyView() {
        loadingStateView?.showEmptyView()
    }

    fun showErrorView() {
        loadingStateView?.showErrorView()
    }

    /**
     * 状态栏透明，内容延伸到状态栏下
     */
    fun transparentStatusBar() {
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is needed for statusBarColor to take effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        // LAYOUT_FULLSCREEN with LAYOUT_STABLE lets the content draw under the status bar. Use
        // statusBarColorTransform to keep top views clear of it.
        window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        window.statusBarColor = Color.TRANSPARENT
    }

    /**
     * 普通状态栏：[whiteStyle] 为 true 时白底深色图标，否则黑底浅色图标
     */
    fun defaultStatusBar(whiteStyle: Boolean = true) {
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        // Clears the two layout flags that transparentStatusBar sets, so the content moves back
        // below the status bar.
        var flags = window.decorView.systemUiVisibility and
                (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE).inv()
        // Dark icons through SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exist only from API 23; below that,
        // only the bar colour changes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags = if (whiteStyle) flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            else flags and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        }
        window.decorView.systemUiVisibility = flags
        window.statusBarColor = if (whiteStyle) Color.WHITE else Color.BLACK
    }

    /**
     * 状态栏高度（像素）
     */
    val statusBarHeight: Int
        get() {
            val resId = resources.getIdentifier("status_bar_height", "dimen", "android")
            // 0 when the system dimension is not found.
            return if (resId > 0) resources.getDimensionPixelSize(resId) else 0
        }

    fun setStatusBarColor(@ColorRes color: Int) {
        window.statusBarColor = ContextCompat.getColor(this, color)
    }

    /**
     * 收起软键盘
     */
    fun hideKeyboard() {
        // Falls back to the decor view's window token when nothing has focus.
        val view = currentFocus ?: window.decorView
        (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * 透明状态栏下，给顶部视图留出状态栏的高度
     */
    fun statusBarColorTransform(view: View) {
        val statusBarHeight = statusBarHeight
        view.setPadding(view.paddingLeft, view.paddingTop + statusBarHeight, view.paddingRight, view.paddingBottom)
        view.layoutParams?.let {
            // Only a fixed positive height grows; MATCH_PARENT and WRAP_CONTENT are negative
            // constants and are left alone. Example: a 48 px view under a 24 px status bar becomes
            // 72 px with 24 px more top padding, so its content keeps 48 px. Each call adds the
            // height again.
            if (it.height > 0) {
                it.height += statusBarHeight
                view.layoutParams = it
            }
        }
    }
}

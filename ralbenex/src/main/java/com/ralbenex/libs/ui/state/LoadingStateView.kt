/*
 * Wraps a content view in a vertical layout with a header strip on top and a frame below, and
 * switches the frame between the content and lazily created loading, empty, error or other state
 * views. Each state is a ViewDelegate keyed by its viewType: register stores delegates,
 * getOrCreateView inflates and caches one view per type, and showView toggles visibility inside
 * the frame. The block given to setViewDelegatePool runs in every constructor, so it has to be set
 * before instances are made. The reload listener is pushed to every registered delegate.
 */
package com.ralbenex.libs.ui.state

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout

/**
 * 页面状态视图：在内容视图上方加标题栏，并可在内容、加载、空、错误几种视图间切换。
 * 各状态的视图由 [ViewDelegate] 创建，委托通过 [setViewDelegatePool] 全局注册，每个实例各建一份。
 */
class LoadingStateView(private val contentView: View) {

    private val context: Context = contentView.context
    private val inflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * Holds one delegate and at most one cached view per viewType; registering a type again drops
     * its cached view, so the new delegate builds the next one.
     */
    private val delegates = HashMap<Any, ViewDelegate>()
    private val views = HashMap<Any, View>()
    private val headerLayout = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
    private val container = FrameLayout(context)

    /**
     * 包含标题栏和内容的根视图，交给界面显示
     */
    val decorView: View = LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
        // The decor takes over the content's layout params, or match_parent both ways when it has
        // none, so it can stand where the content stood.
        val contentParams = contentView.layoutParams
        layoutParams = contentParams ?: ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        addView(headerLayout, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        // Height 0 with weight 1 gives the frame all the height left under the header.
        addView(container, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        (contentView.parent as? ViewGroup)?.removeView(contentView)
        container.addView(contentView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }

    var currentViewType: Any = ViewType.CONTENT
        private set

    var onReloadListener: OnReloadListener? = null
        set(value) {
            field = value
            // Assigning here also updates every delegate already registered, and register copies
            // the current value to later ones, so either order works.
            delegates.values.forEach { it.onReloadListener = value }
        }

    init {
        // Runs the global registration block against this instance; with no block set, only
        // delegates passed to register later exist.
        viewDelegatePool?.let { ViewDelegatePool(this).it() }
    }

    fun register(vararg viewDelegates: ViewDelegate) {
        viewDelegates.forEach {
            it.onReloadListener = onReloadListener
            delegates[it.viewType] = it
            views.remove(it.viewType)
        }
    }

    fun getViewDelegate(viewType: Any): ViewDelegate? = delegates[viewType]

    /**
     * 在内容上方加入标题栏等头部视图
     */
    fun setHeaders(vararg viewTypes: Any) {
        // Clears the header first, so each call replaces it; types without a delegate are skipped.
        headerLayout.removeAllViews()
        viewTypes.forEach { type ->
            val delegate = delegates[type] ?: return@forEach
            headerLayout.addView(getOrCreateView(type, delegate, headerLayout))
        }
    }

    fun showView(viewType: Any) {
        currentViewType = viewType
        if (viewType == ViewType.CONTENT) {
            contentView.visibility = View.VISIBLE
            // Title views are left alone because they live in the header, not the frame.
            views.filterKeys { it != ViewType.TITLE }.values.forEach { if (it.parent === container) it.visibility = View.GONE }
            return
        }
        // With no delegate for the type, the views on screen stay as they were.
        val delegate = delegates[viewType] ?: return
        val view = getOrCreateView(viewType, delegate, container)
        // The view is added to the frame only the first time; later calls just flip visibility.
        if (view.parent == null) container.addView(view)
        views.filterKeys { it != viewType && it != ViewType.TITLE }.values.forEach { if (it.parent === container) it.visibility = View.GONE }
        view.visibility = View.VISIBLE
        contentView.visibility = View.GONE
        // Called on every show, not only after creation.
        delegate.onViewAttached(view)
    }

    fun showContentView() = showView(ViewType.CONTENT)
    fun showLoadingView() = showView(ViewType.LOADING)
    fun showEmptyView() = showView(ViewType.EMPTY)
    fun showErrorView() = showView(ViewType.ERROR)

    /**
     * The parent is passed so the delegate can inflate with its layout params; storing the view on
     * the delegate lets it tell later whether it has been created.
     */
    private fun getOrCreateView(viewType: Any, delegate: ViewDelegate, parent: ViewGroup): View =
        views[viewType] ?: delegate.onCreateView(inflater, parent).also {
            delegate.view = it
            views[viewType] = it
        }

    abstract class ViewDelegate(val viewType: Any) {
        var onReloadListener: OnReloadListener? = null
            internal set
        var view: View? = null
            internal set

        abstract fun onCreateView(inflater: LayoutInflater, parent: ViewGroup): View

        open fun onViewAttached(view: View) {}
    }

    /**
     * Only this class can create a pool, so the setViewDelegatePool block can register delegates
     * but cannot reach the rest of the instance.
     */
    class ViewDelegatePool internal constructor(private val stateView: LoadingStateView) {
        fun register(vararg viewDelegates: ViewDelegate) = stateView.register(*viewDelegates)
    }

    fun interface OnReloadListener {
        fun onReload()
    }

    companion object {
        private var viewDelegatePool: (ViewDelegatePool.() -> Unit)? = null

        /**
         * 每创建一个 LoadingStateView 都执行一次，以得到各自的委托实例
         */
        @JvmStatic
        fun setViewDelegatePool(pool: ViewDelegatePool.() -> Unit) {
            // Replacing the block affects only instances constructed afterwards.
            viewDelegatePool = pool
        }
    }
}

/*
 * Holds toolbar settings that a BaseToolbarViewDelegate subclass applies in onBindToolbar; extra
 * settings live in a string-keyed map reached through toolbarExtras delegates. The delegate binds
 * on bind if its view exists, otherwise when the view is created, so config and view creation may
 * come in either order.
 */
package com.ralbenex.libs.ui.state

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * 标题栏配置：标题、返回按钮、右侧文字或图标。其余配置用 [toolbarExtras] 扩展。
 */
class ToolbarConfig(var title: String? = null) {
    @DrawableRes
    var navIcon: Int? = null
    var onNavClickListener: ((View) -> Unit)? = null

    @DrawableRes
    var rightIcon: Int? = null
    var rightText: String? = null
    var onRightClickListener: ((View) -> Unit)? = null

    internal val extras = HashMap<String, Any?>()

    fun navIcon(@DrawableRes icon: Int? = null, listener: (View) -> Unit) {
        navIcon = icon
        onNavClickListener = listener
    }

    /**
     * Keeps the existing click listener when none is given; setting an icon clears rightText and
     * rightText clears rightIcon, so only one of them is set at a time.
     */
    fun rightIcon(@DrawableRes icon: Int, listener: ((View) -> Unit)? = onRightClickListener) {
        rightIcon = icon
        rightText = null
        onRightClickListener = listener
    }

    fun rightText(text: String, listener: (View) -> Unit) {
        rightText = text
        rightIcon = null
        onRightClickListener = listener
    }
}

/**
 * 为 [ToolbarConfig] 扩展可空属性，值存在配置的 extras 里
 */
fun <T> toolbarExtras(): ReadWriteProperty<ToolbarConfig, T?> = object : ReadWriteProperty<ToolbarConfig, T?> {
    // The key is the property name, so two extension properties with the same name share one
    // value; an unset key reads as null.
    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: ToolbarConfig, property: KProperty<*>): T? = thisRef.extras[property.name] as T?

    override fun setValue(thisRef: ToolbarConfig, property: KProperty<*>, value: T?) {
        thisRef.extras[property.name] = value
    }
}

/**
 * 标题栏视图委托，子类创建视图并按配置显示
 */
abstract class BaseToolbarViewDelegate : LoadingStateView.ViewDelegate(ViewType.TITLE) {
    lateinit var config: ToolbarConfig
        private set

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup): View =
        onCreateToolbar(inflater, parent).also { if (this::config.isInitialized) onBindToolbar(config) }

    abstract fun onCreateToolbar(inflater: LayoutInflater, parent: ViewGroup): View

    abstract fun onBindToolbar(config: ToolbarConfig)

    fun bind(config: ToolbarConfig) {
        this.config = config
        if (view != null) onBindToolbar(config)
    }
}

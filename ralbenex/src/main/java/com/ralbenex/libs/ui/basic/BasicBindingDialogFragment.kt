/*
 * Base dialog fragment that inflates its ViewBinding from the type argument, wraps the root in a
 * LoadingStateView and styles its window. The chainable setters only store values, and onStart
 * applies them each time the dialog starts. Set them before showing; otherwise they apply on the
 * next start. The binding and the state view live from onCreateView to onDestroyView.
 */
package com.ralbenex.libs.ui.basic

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.annotation.ColorInt
import androidx.annotation.StyleRes
import androidx.fragment.app.DialogFragment
import androidx.viewbinding.ViewBinding
import com.ralbenex.libs.ui.state.LoadingStateView

/**
 * 说明：ViewBinding结构，所有DialogFragment的基类。窗口的位置、宽高比例、背景、圆角和动画在显示前设置。
 */
abstract class BasicBindingDialogFragment<VB : ViewBinding> : DialogFragment() {

    private var _binding: VB? = null
    val binding: VB
        get() = _binding ?: throw IllegalStateException("Binding is only valid between onCreateView and onDestroyView.")

    private var loadingStateView: LoadingStateView? = null

    private var canceledBack = true
    private var canceledOnTouchOutside = true
    private var gravity = Gravity.CENTER
    private var widthRatio = 0f
    private var heightRatio = 0f
    @ColorInt
    private var backgroundColor = Color.TRANSPARENT
    /**
     * Eight values: an x and a y radius for each corner, in the order top-left, top-right,
     * bottom-right, bottom-left, as GradientDrawable.cornerRadii expects.
     */
    private var radii = FloatArray(8)
    @StyleRes
    private var animations = 0

    init {
        // No title bar, and theme 0 keeps the default theme.
        setStyle(STYLE_NO_TITLE, 0)
    }

    fun setCanceledBack(canceledBack: Boolean) = apply { this.canceledBack = canceledBack }

    fun setCanceledOnTouchOutside(canceled: Boolean) = apply { canceledOnTouchOutside = canceled }

    fun setGravity(gravity: Int) = apply { this.gravity = gravity }

    /**
     * 宽度占屏幕宽度的比例，0 为自适应
     */
    fun setWidthRatio(ratio: Float) = apply { widthRatio = ratio }

    /**
     * 高度占屏幕高度的比例，0 为自适应
     */
    fun setHeightRatio(ratio: Float) = apply { heightRatio = ratio }

    fun setBackgroundColor(@ColorInt color: Int) = apply { backgroundColor = color }

    /**
     * Replaces the whole array, so call it before the per-corner setters.
     */
    fun setRadius(radius: Int) = apply { radii = FloatArray(8) { radius.toFloat() } }

    fun setLeftTopRadius(radius: Int) = apply { radii[0] = radius.toFloat(); radii[1] = radius.toFloat() }

    fun setRightTopRadius(radius: Int) = apply { radii[2] = radius.toFloat(); radii[3] = radius.toFloat() }

    fun setAnimations(@StyleRes animations: Int) = apply { this.animations = animations }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val vb: VB = inflateBindingWithGeneric(inflater, container, false)
        _binding = vb
        return LoadingStateView(vb.root).also { loadingStateView = it }.decorView
    }

    override fun onStart() {
        super.onStart()
        isCancelable = canceledBack
        val dialog = dialog ?: return
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside)
        val window = dialog.window ?: return
        // The window's own background is made transparent and its padding removed, so the rounded
        // GradientDrawable on the fragment view is what shows, reaching the window edges.
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window.decorView.setPadding(0, 0, 0, 0)
        view?.background = GradientDrawable().apply {
            setColor(backgroundColor)
            cornerRadii = radii
        }
        val metrics = resources.displayMetrics
        window.attributes = window.attributes.apply {
            gravity = this@BasicBindingDialogFragment.gravity
            // Example: ratio 0.8 on a screen 1080 px wide gives 864 px. A ratio of 0 or less wraps
            // the content.
            width = if (widthRatio > 0) (metrics.widthPixels * widthRatio).toInt() else WindowManager.LayoutParams.WRAP_CONTENT
            height = if (heightRatio > 0) (metrics.heightPixels * heightRatio).toInt() else WindowManager.LayoutParams.WRAP_CONTENT
            // 0 keeps the theme's window animation.
            if (animations != 0) windowAnimations = animations
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the references lets the old view be freed; binding throws until the next
        // onCreateView.
        _binding = null
        loadingStateView = null
    }

    fun isShowing(): Boolean = dialog?.isShowing == true

    fun showLoadingView() {
        loadingStateView?.showLoadingView()
    }

    fun showContentView() {
        loadingStateView?.showContentView()
    }
}

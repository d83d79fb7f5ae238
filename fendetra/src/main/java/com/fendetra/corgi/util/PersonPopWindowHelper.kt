/*
 * Inflates a layout into a full-width, focusable PopupWindow. It shows the popup either at the
 * bottom of the activity window, dimming the activity behind it, or as a drop-down under an anchor
 * view. Callers set the listener, and for drop-down mode call setShowStatus with an anchor, before
 * calling createPop. createPop assigns the lateinit popupWindow, so getPopView and update can only
 * be used after it has run. The listener's initView gets the inflated view before the buttons are
 * wired; cancel and confirm run only after the popup has been dismissed.
 */
package com.fendetra.corgi.util

import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.PopupWindow
import android.widget.TextView
import com.fendetra.corgi.R
import org.jetbrains.anko.onClick

class PersonPopWindowHelper {
    lateinit var popupWindow: PopupWindow
    /**
     * Defaults to bottom placement, and createPop treats null the same way.
     */
    var popShowStatus: ShowStatus? = ShowStatus.ShowAtLocation
    /**
     * Anchor for ShowAsDrop; it is assigned only through setShowStatus.
     */
    var view: View? = null

    /**
     * Throws UninitializedPropertyAccessException if called before createPop.
     */
    fun getPopView() = popupWindow

    /** Resizes the showing popup; view is its content. */
    fun update(view: View, width: Int, height: Int) = popupWindow.update(width, height)

    /**
     * confirm receives the same inflated view that initView got, so the caller can read inputs
     * from it.
     */
    interface ActionListener {
        fun initView(view: View)
        fun cancel()
        fun confirm(view: View)
    }

    /**
     * 显示状态
     */
    enum class ShowStatus {
        //下拉弹窗
        ShowAsDrop,
        //正常弹窗
        ShowAtLocation

    }

    private var mActionListener: ActionListener? = null

    fun setActionListener(actionListener: ActionListener) {
        this.mActionListener = actionListener

    }

    fun setShowStatus(status: ShowStatus, view: View) {
        this.popShowStatus = status
        this.view = view
    }

    fun createPop(mContext: Activity, layout: Int) {
        val view = mContext.layoutInflater.inflate(layout, null, false)
        if (mActionListener != null)
            mActionListener?.initView(view)
        // Both buttons are optional: a layout without tv_cancel or tv_confirm simply gets no click
        // handling for it.
        if (view.findViewById<TextView>(R.id.tv_cancel) != null) {
            view.findViewById<TextView>(R.id.tv_cancel)
                .onClick {
                    // Dismissing first fires the dismiss listener, which in bottom mode restores
                    // alpha to 1.0 before cancel runs.
                    popupWindow?.dismiss()
                    if (mActionListener != null)
                        mActionListener?.cancel()
                }
        }
        if (view.findViewById<TextView>(R.id.tv_confirm) != null) {
            view.findViewById<TextView>(R.id.tv_confirm)
                .setOnClickListener {
                    popupWindow?.dismiss()
                    if (mActionListener != null)
                        mActionListener?.confirm(view)
                }
        }
        //创建PopupWindow对象，其中：
        //第一个参数是用于PopupWindow中的View，第二个参数是PopupWindow的宽度，
        //第三个参数是PopupWindow的高度，第四个参数指定PopupWindow能否获得焦点
        popupWindow = PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        when (popShowStatus) {
            ShowStatus.ShowAtLocation, null -> {
                // Shown at the bottom of the decor view, with a y offset equal to the negated
                // dp_54 dimension truncated to whole pixels.
                popupWindow?.showAtLocation(
                    mContext.window.decorView,
                    Gravity.BOTTOM, 0,
                    -mContext.resources.getDimension(R.dimen.dp_54).toInt()
                )
                //设置PopupWindow弹出窗体的动画效果
                popupWindow?.animationStyle = R.style.popWindowStyle
                //设置一个监听，如果PopupWindow消失监听到，则会回调该OnDismissListenr接口里的'onDismiss()'函数
                popupWindow?.setOnDismissListener { backgroundAlpha(mContext, 1.0f) }
                popupWindow?.isOutsideTouchable = true
                //设置背景
                val drawable = ColorDrawable(0x0000000)
                popupWindow?.setBackgroundDrawable(drawable)
                // Dims the activity to half alpha; the dismiss listener set above resets it to
                // 1.0.
                backgroundAlpha(mContext, 0.5f)
            }

            ShowStatus.ShowAsDrop -> {
                // Placed 2 px below the anchor's bottom-left corner. No dimming is applied, so the
                // activity alpha is left unchanged.
                popupWindow?.showAsDropDown(this.view, 0, 2)
            }
        }
        //设置PopupWindow获得焦点
        popupWindow?.isFocusable = true
        view.isFocusable = true
        // Applies the focusable change to the popup that is already showing.
        popupWindow?.update()
    }

    /**
     * 改变背景透明度
     */
    fun backgroundAlpha(context: Activity, bgAlpha: Float) {
        //2.获取窗口的WindowManager.LayoutParams对象
        val params = context.window.attributes
        //3.设置背景的透明度，通过改变透明度
        params.alpha = bgAlpha
        //使窗口后方变暗
        context.window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        //4.将设置好透明度的params对象重新设置进Window里
        context.window.attributes = params
    }
}

/*
 * Inflates a layout into a full-width popup and wires optional cancel and confirm views so that
 * each dismisses the popup and then notifies an ActionListener. Callers set the listener, and
 * optionally a ShowStatus with an anchor view, before createPop, which reads both while it builds
 * and shows the popup. With ShowAtLocation, the default, the popup sits at the bottom, raised by
 * dp_54, and the activity window is dimmed to 0.5 until dismissal restores 1. With ShowAsDrop it
 * opens below the anchor with no dimming. popupWindow is lateinit, so getPopView, popView and
 * dismiss throw until createPop has run.
 */
package com.fendetra.commonmodule.util

import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.PopupWindow
import android.widget.TextView
import com.fendetra.commonmodule.R
import org.jetbrains.anko.onClick

class PersonPopWindowHelper {
    
    private var mActionListener : ActionListener? = null
    val popView: PopupWindow
        /**
         * The JvmName keeps this getter from clashing with getPopView on the JVM.
         */
        @JvmName("popViewProperty") get() = popupWindow
    /**
     * Replaced on every createPop call, so dismiss only acts on the most recently created popup.
     */
    lateinit var popupWindow: PopupWindow

    var popShowStatus: ShowStatus? = null

    var view: View? = null

    interface ActionListener {
        fun initView(popView: View)
        fun confirm(popRootView: View)
        fun cancel()
    }

    fun getPopView(): PopupWindow = popupWindow

    fun dismiss() {
        popupWindow.dismiss()
    }

    fun setActionListener( actionListener: ActionListener){
        mActionListener = actionListener
    }

    enum class ShowStatus {
        ShowAsDrop, ShowAtLocation
    }

    init {
        //状态初始化
        popShowStatus = ShowStatus.ShowAtLocation
    }

    /**
     * 设置状态
     * @param status
     * @param view
     */
    fun setShowStatus(status: ShowStatus, view: View) {
        popShowStatus = status
        this.view = view
    }

    /**
     * 创建弹窗
     * @param mContext
     * @param layout
     */
    fun createPop(mContext: Activity, layout: Int) {
        //初始化弹窗view
        val popView = mContext.layoutInflater.inflate(layout, null, false)
        // Runs before the popup window is built, so the listener can fill in views but must not
        // use popupWindow yet.
        mActionListener?.initView(popView)
        // Both buttons are optional; layouts without these ids just get no click handling.
        if (popView.findViewById<TextView>(R.id.tv_cancel) != null) {
            val cancel = popView.findViewById<TextView>(R.id.tv_cancel)
            cancel.onClick {
                // Dismissing first fires the dismiss listener, which restores alpha before cancel
                // runs.
                popupWindow.dismiss()
                mActionListener?.cancel()
            }
        }

        if (popView.findViewById<TextView>(R.id.tv_confirm) != null) {
            val confirm = popView.findViewById<TextView>(R.id.tv_confirm)
            confirm.setOnClickListener {
                popupWindow.dismiss()
                mActionListener?.confirm(popView)
            }
        }
        //初始化弹窗
        popupWindow = PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        //设置展示的状态
        if (popShowStatus == ShowStatus.ShowAsDrop) {
            // Opens 2 px below the anchor.
            popupWindow.showAsDropDown(view, 0, 2)
        } else {
            // Bottom gravity with a negative y offset; the dimension is converted to pixels,
            // truncated to Int and negated.
            popupWindow.showAtLocation(mContext.window.decorView, Gravity.BOTTOM, 0, -mContext.resources.getDimension(R.dimen.dp_54).toInt())
            popupWindow.animationStyle = R.style.popWindowStyle
            popupWindow.setOnDismissListener {
                backgroundAlpha(mContext, 1f)
            }
            popupWindow.isOutsideTouchable = true
            // A fully transparent background drawable, so only the inflated layout is visible.
            val dw = ColorDrawable(0x00000000)
            popupWindow.setBackgroundDrawable(dw)
            // Dims the activity only in this branch; the dismiss listener above undoes it.
            backgroundAlpha(mContext, 0.5f)
        }
        popupWindow.isFocusable = true
        popView.isFocusable = true
        // Applies the focus changes to the popup that is already showing.
        popupWindow.update()
    }

    /** 设置背景透明度
     *
     * @param context
     * @param bgAlpha
     */
    fun backgroundAlpha(context: Activity, bgAlpha: Float) {

        val lp = context.window.attributes
        lp.alpha = bgAlpha //0.0-1.0
        // The dim flag is added on every call and never cleared, so restoring alpha to 1 relies on
        // the attributes update alone.
        context.window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        context.window.attributes = lp
    }

}

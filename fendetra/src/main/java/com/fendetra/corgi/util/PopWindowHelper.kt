/*
 * Inflates a layout into a full-width popup, wires optional cancel and confirm views to dismiss it
 * and notify a listener, then shows it either under an anchor view or at the bottom of an
 * activity's window. The listener, dimming flag and show mode are read inside createPop, so they
 * must be set before calling it. In bottom mode the activity window is faded to alpha 0.5 while
 * the popup is open and set back to 1 on dismiss.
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

class PopWindowHelper {
    private var mActionListener: ActionListener? = null

    private var mHide : Boolean = true

    /**
     * Assigned only by createPop; reading it through getPopView or popView before that throws,
     * since it is lateinit.
     */
    lateinit var popupWindow: PopupWindow

    /**
     * Any value other than ShowAsDrop, including null, takes the bottom-of-window path.
     */
    var popShowStatus : ShowStatus? = ShowStatus.ShowAtLocation

    var view : View? = null

    enum class ShowStatus{
        ShowAsDrop,
        ShowAtLocation
    }

    interface ActionListener {
        fun confirm(view: View)

        fun cancel()

        fun initView(view: View)
    }

    fun getPopView(): PopupWindow {
        return popupWindow
    }

    val popView: PopupWindow
        @JvmName("popViewProperty") get() = popupWindow

    fun setHideBackGround(hide: Boolean){
        mHide = hide
    }

    fun setActionListener(actionListener: ActionListener) {
        mActionListener = actionListener
    }

    /**
     * The anchor view is used only by the ShowAsDrop path.
     */
    fun setShowStatus(status: ShowStatus,view: View){
        this.popShowStatus = status
        this.view = view
    }

    fun createPop(mContext: Activity, layout: Int) {
        // The listener's initView gets the new view before the buttons are wired and before the
        // PopupWindow exists.
        val view = mContext.layoutInflater.inflate(layout, null, false)
        if(mActionListener != null && mActionListener != null){
            mActionListener?.initView(view)
        }

        // Both buttons are optional; a layout without these ids simply gets no click handling.
        if (view.findViewById<TextView>(R.id.tv_cancel) != null) {
            view.findViewById<TextView>(R.id.tv_cancel).onClick {
                popupWindow?.dismiss()
                if (mActionListener != null) {
                    mActionListener?.cancel()
                }
            }
        }
        if (view.findViewById<TextView>(R.id.tv_confirm) != null) {
            view.findViewById<TextView>(R.id.tv_confirm).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    popupWindow?.dismiss()
                    if (mActionListener != null) {
                        // The listener receives the inflated root, not the clicked button.
                        mActionListener?.confirm(view)
                    }
                }
            })
        }

        popupWindow = PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        when(popShowStatus){
            ShowStatus.ShowAsDrop -> {
                // Shown 2 pixels below the anchor; this path sets no dimming and no dismiss
                // listener.
                popupWindow?.showAsDropDown(this.view,0,2)
            }
            else -> {
                popupWindow?.showAtLocation(mContext.window.decorView, Gravity.BOTTOM, 0, 0)
                popupWindow?.animationStyle = R.style.popWindowStyle; // 使用style动画
                // Undoes the 0.5 fade only when mHide is set, matching the condition that applied
                // it.
                popupWindow?.setOnDismissListener(object : PopupWindow.OnDismissListener {
                    override fun onDismiss() {
                        if (mHide) {
                            backgroundAlpha(mContext, 1f)
                        }
                    }
                })
                popupWindow?.isOutsideTouchable = true
                //去掉弹出框的黑色外框
                val colorDrawable = ColorDrawable(0x00000000)
                popupWindow?.setBackgroundDrawable(colorDrawable)
                //加上半透明背景
                if (mHide) {
                    backgroundAlpha(mContext, 0.5f)
                }
            }
        }
        popupWindow?.isFocusable = true
        view.isFocusable = true
        popupWindow?.update()
    }

    /**
     * @param context   上下文
     * @param bgAlpha   需要设置的透明度
     */
    fun backgroundAlpha(context: Activity, bgAlpha: Float) {
        // Alpha applies to the whole activity window; reassigning attributes is what makes the
        // change take effect, so 0.5 leaves the activity half transparent.
        val lp = context.window.attributes
        lp.alpha = bgAlpha //0.0-1.0
        context.window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        context.window.attributes = lp
    }
}

/*
 * Builds and shows a PopupWindow from a layout resource, and keeps it so callers can dismiss it
 * later. Callers first set the placement with setShowStatus, the dimming with setHideBackGround
 * and the callbacks with the listener setters. They then call createPop, which inflates the
 * layout, wires the optional tv_cancel and tv_confirm buttons to ActionListener, sizes and shows
 * the window by ShowStatus, and forwards dismissal to DismiisListener. Before createPop runs,
 * popupWindow is uninitialised, so its accessors and dismiss() throw.
 */
package com.fendetra.library_widget.pop

import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.PopupWindow
import android.widget.TextView
import com.fendetra.commonmodule.util.DensityUtil
import com.fendetra.library_widget.R
import org.jetbrains.anko.onClick

class PopWindowHelper {
    private var mHide = true
    /**
     * Null is allowed and behaves like ShowAtLocation: it takes the WRAP_CONTENT size and the
     * bottom-of-window branch.
     */
    var popShowStatus: ShowStatus? = ShowStatus.ShowAtLocation;
    /**
     * Anchor for ShowAsDrop and ShowAtLocationCenter. Within this class only setShowStatus assigns
     * it, so those modes need that call before createPop.
     */
    var view: View? = null;
    /**
     * Renames the generated JVM getter so it does not clash with the explicit getPopupWindow()
     * below.
     */
    @get:JvmName("popupWindowProperty")
    lateinit var popupWindow: PopupWindow

    var dismiisListener: DismiisListener? = null
    private var mActionListener: ActionListener? = null

    fun getPopView(): PopupWindow {
        return popupWindow;
    }

    // Callers also reach the window as getPopupWindow() or mPop, and close it with dismiss().
    fun getPopupWindow(): PopupWindow = popupWindow

    val mPop: PopupWindow
        get() = popupWindow

    val popView: PopupWindow
        @JvmName("popViewProperty") get() = popupWindow

    fun dismiss() {
        popupWindow.dismiss()
    }

    fun setHideBackGround(hide: Boolean) {
        mHide = hide;
    }

    fun setActionListener(actionListener: ActionListener) {
        mActionListener = actionListener
    }

    fun setShowStatus(status: ShowStatus, view: View) {
        popShowStatus = status;
        this.view = view;
    }

    fun setDissmissListner(listener: DismiisListener) {
        dismiisListener = listener
    }

    //normal:ShowAtLocation,bottom of window
    fun createPop(mContext: Activity, layout: Int): PopupWindow {
        val layoutInflater = mContext.layoutInflater
        val view = layoutInflater.inflate(layout, null, false)
        val view1 = view.findViewById<TextView>(R.id.tv_cancel)
        val view2 = view.findViewById<TextView>(R.id.tv_confirm)
        // initView runs on the inflated root before the window exists, so the action listener must
        // be set before createPop for it to take part.
        mActionListener?.initView(view);
        view1?.onClick {
            popupWindow.dismiss();
            mActionListener?.cancel()
        }
        // Both buttons dismiss first, which fires the dismiss hook installed below, and then
        // notify the listener. confirm receives the root view so it can read fields in the layout.
        view2?.setOnClickListener {
            popupWindow.dismiss();
            mActionListener?.confirm(view)
        };
        if (popShowStatus == ShowStatus.ShowAsDrop) {
            // Drop-down height is screen height minus dp_102, minus the status bar, plus the
            // navigation bar, truncated to Int; e.g. 1920 − 306 − 72 + 144 = 1686 px.
            popupWindow = PopupWindow(
                view, ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtil.getScreenHeight(mContext).minus(mContext.resources.getDimension(R.dimen.dp_102))
                    .minus(
                        DensityUtil.getStatusBarHeight(
                            mContext
                        )
                    )
                    .plus(DensityUtil.getNavigationBarHeight(mContext)).toInt(),
                true
            )
        } else {
            popupWindow =
                PopupWindow(
                    view,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    true
                )
        }
        when (popShowStatus) {
            ShowStatus.ShowAsDrop -> {
                // Shows the window 2 px below the anchor. This mode neither dims the activity nor
                // sets an animation style.
                popupWindow.showAsDropDown(this.view, 0, 2);
                popupWindow.setOnDismissListener {
                    dismiisListener?.dismiss()
                };
            }
            ShowStatus.ShowAtLocationCenter -> {
                popupWindow.showAtLocation(this.view, Gravity.CENTER, 0, 0)
                popupWindow.animationStyle = R.style.popWindowStyle
                popupWindow.setOnDismissListener {
                    dismiisListener?.dismiss()
                    // Dimming to 0.5 and back to 1 both happen only when mHide is true.
                    if (mHide) backgroundAlpha(mContext, 1f)
                }
                popupWindow.isOutsideTouchable = true
                // A fully transparent background drawable is set alongside isOutsideTouchable so
                // that taps outside the window can close it.
                val dw = ColorDrawable(0x00000000)
                popupWindow.setBackgroundDrawable(dw)
                if (mHide) backgroundAlpha(mContext, 0.5f)
            }
            else -> {
                // Anchored to the decor view with BOTTOM gravity, so this.view is ignored in this
                // branch.
                popupWindow.showAtLocation(mContext.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0)
                popupWindow.animationStyle = R.style.popWindowStyle
                popupWindow.setOnDismissListener {
                    dismiisListener?.dismiss();
                    if (mHide) backgroundAlpha(mContext, 1f)
                };
                popupWindow.isOutsideTouchable = true
                val dw = ColorDrawable(0x00000000)
                popupWindow.setBackgroundDrawable(dw)
                if (mHide) backgroundAlpha(mContext, 0.5f)
            }
        }

        popupWindow.isFocusable = true;
        view.isFocusable = true;
        // Applies the focus flag and the animation style, which were set after showing, to the
        // window already on screen.
        popupWindow.update()
        return popupWindow
    }

    /**
     * Changes the alpha of the whole activity window, not of the popup. Reassigning the attributes
     * is what applies the new value.
     */
    fun backgroundAlpha(context: Activity, bgAlpha: Float) {
        val lp = context.window.attributes
        lp.alpha = bgAlpha
        context.window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        context.window.attributes = lp
    }

    enum class ShowStatus {
        ShowAsDrop, ShowAtLocation, ShowAtLocationCenter
    }

    interface ActionListener {
        fun initView(view: View)
        fun cancel()
        fun confirm(view: View)
    }

    interface DismiisListener {
        fun dismiss()
    }
}

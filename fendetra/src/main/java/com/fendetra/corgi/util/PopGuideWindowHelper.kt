/*
 * Builds and shows a PopupWindow from a layout resource. Callers first set the anchor view, the
 * offsets and a ShowStatus with setShowStatus, and can register an ActionListener. createPop then
 * inflates the layout, lets the listener set up the content view, and shows the window below the
 * anchor or at the bottom, bottom-right or centre of the anchor's window.
 */
package com.fendetra.corgi.util

import android.app.Activity
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.PopupWindow
import com.fendetra.commonmodule.util.ActUtils

class PopGuideWindowHelper {

    /**
     * Assigned only in createPop, so calling getPopView earlier throws because the property is
     * lateinit.
     */
    lateinit var popupWindow: PopupWindow
    private var mActionListener: ActionListener? = null


    var x = 0
    var y = 0
    /**
     * createPop uses this as the anchor or parent, so setShowStatus must run before createPop;
     * otherwise the view is still null.
     */
    var view:View? = null
    var popShowStatus: ShowStatus? = ShowStatus.ShowAtLocation


    fun setActionListener(actionListener: ActionListener){
        mActionListener = actionListener
    }

    fun setShowStatus(status: ShowStatus, view: View, x: Int, y: Int){
        this.x = x
        this.y = y
        popShowStatus = status
        this.view = view
    }


    interface ActionListener {
        fun initView(view: View)
        fun confirm(view: View)
        fun cancel()
    }

    fun getPopView() = popupWindow

    enum class ShowStatus{
        ShowAsDrop,ShowAtLocation,ShowAtLocationRight,ShowAtLocationCenter
    }

    fun createPop(mContext: Activity, layout: Int) {


        val inflater = mContext.layoutInflater
        val view = inflater.inflate(layout, null, false)
        mActionListener?.let {
            it.initView(view)
        }

        // The final true makes the window focusable from the moment it is created.
        popupWindow  = PopupWindow(view, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true)
        // When the activity is being destroyed the window is not shown, but it is still created
        // and marked focusable below.
        if (!ActUtils.isDestroy(mContext)) {
            when(popShowStatus){
                ShowStatus.ShowAsDrop -> {
                    popupWindow.showAsDropDown(this.view,x,y)
                }
                ShowStatus.ShowAtLocation -> {
                    popupWindow.showAtLocation(this.view, Gravity.BOTTOM, x, y)
                    popupWindow.isOutsideTouchable = true
                    popupWindow.update()
                }
                ShowStatus.ShowAtLocationRight -> {
                    popupWindow.showAtLocation(this.view, Gravity.BOTTOM or Gravity.RIGHT, x, y)
                    popupWindow.isOutsideTouchable = true
                    popupWindow.update()
                }
                else -> {
                    popupWindow.showAtLocation(this.view, Gravity.CENTER, x, y)
                    popupWindow.isOutsideTouchable = true
                    popupWindow.update()
                }
            }

        }
        popupWindow.isFocusable = true
        view.isFocusable = true
        popupWindow.update()


    }
}

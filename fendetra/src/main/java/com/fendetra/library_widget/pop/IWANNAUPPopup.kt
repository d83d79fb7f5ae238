/*
 * A bottom popup with two actions. Cancel only dismisses. Confirm navigates to the ARouter route
 * "/main/tc" and then dismisses.
 */
package com.fendetra.library_widget.pop

import android.annotation.SuppressLint
import android.content.Context
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.fendetra.library_widget.R
import com.lxj.xpopup.core.BottomPopupView

@SuppressLint("ViewConstructor")
class IWANNAUPPopup(context: Context) : BottomPopupView(context) {

    var mContext: Context = context

    override fun getImplLayoutId(): Int {
        return R.layout.pop_iwana_up
    }

    override fun onCreate() {
        super.onCreate()

        findViewById<TextView>(R.id.tv_cancel).setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
            // Navigation starts before dismiss, so the popup closes after the route is launched.
            ARouter.getInstance().build("/main/tc")
                .navigation()

            dismiss()
        }
    }

}

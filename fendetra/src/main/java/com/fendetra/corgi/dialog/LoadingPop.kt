/*
 * A centered popup that only inflates dialog_loading; onDestroy is overridden empty, so the
 * parent's onDestroy never runs.
 */
package com.fendetra.corgi.dialog

import android.content.Context

import com.fendetra.corgi.R
import com.lxj.xpopup.core.CenterPopupView

class LoadingPop(context: Context) :
        CenterPopupView(
                context
        ) {


    override fun onCreate() {
        super.onCreate()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_loading
    }

    override fun onDestroy() {

    }
}

/*
 * Centered popup showing only the loading layout, shown by showLoading and closed by hideLoading.
 */
package com.fendetra.commonmodule.widget

import android.content.Context

import com.fendetra.commonmodule.R
import com.lxj.xpopup.core.CenterPopupView

class LoadingPop(context: Context) : CenterPopupView(context) {

    override fun getImplLayoutId(): Int = R.layout.pop_loading
}

/*
 * Click handler that closes the shared PopWindowHelper's popup, but only while that popup exists
 * and is showing.
 */
package com.fendetra.corgi.activity

import android.view.View
import com.fendetra.library_widget.pop.PopWindowHelper
import kotlin.jvm.internal.Ref

/**
 * The holder is read on each click, so it sees whichever helper was stored in it last.
 */
class RangePopDismissClick(
    private val popHelper: Ref.ObjectRef<PopWindowHelper>
) : (View?) -> Unit {
    override fun invoke(view: View?) {
        if (popHelper.element.popView != null && popHelper.element.popView!!.isShowing) {
            popHelper.element.popView!!.dismiss()
        }
    }
}

/*
 * Cancel action for the order popup. It dismisses the popupWindow of the PopWindowHelper held in
 * the shared Ref and leaves the current selection unchanged.
 */
package com.fendetra.corgi.activity

import android.view.View
import com.fendetra.library_widget.pop.PopWindowHelper
import kotlin.jvm.internal.Ref

internal class OrderPopCancelClick(private val popHelper: Ref.ObjectRef<PopWindowHelper>) :
    (View?) -> Unit {
    override fun invoke(p1: View?) {
        popHelper.element.popupWindow.dismiss()
    }
}

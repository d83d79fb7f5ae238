/*
 * Click callback that dismisses the popup held in the shared ref; the ref must be set before any
 * click.
 */
package com.fendetra.corgi.fragment

import android.view.View
import com.fendetra.library_widget.pop.PopWindowHelper
import kotlin.jvm.internal.Ref

internal class DismissPopClick(private val popHelper: Ref.ObjectRef<PopWindowHelper>) :
    (View?) -> Unit {
    override fun invoke(view: View?) {
        popHelper.element!!.popupWindow.dismiss()
    }

}

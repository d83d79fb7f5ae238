/*
 * Click handler that closes the popup held in the shared reference; the reference's element must
 * be set before any click, or the non-null assertion throws.
 */
package com.fendetra.corgi.fragment

import android.view.View
import com.fendetra.library_widget.pop.PopWindowHelper
import kotlin.jvm.internal.Ref

internal class CloseMorePopClick(private val popHelper: Ref.ObjectRef<PopWindowHelper>) : (View?) -> Unit {
    override fun invoke(it: View?) {
        popHelper.element!!.getPopupWindow().dismiss()
    }
}

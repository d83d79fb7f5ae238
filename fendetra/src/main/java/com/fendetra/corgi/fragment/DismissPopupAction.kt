/*
 * Closes the popup window of whichever PopWindowHelper the shared holder contains when a view is
 * clicked.
 */
package com.fendetra.corgi.fragment

import android.view.View
import com.fendetra.library_widget.pop.PopWindowHelper
import kotlin.jvm.internal.Ref

class DismissPopupAction(private val popHelper: Ref.ObjectRef<PopWindowHelper>) : (View?) -> Unit {
    override fun invoke(view: View?) {
        popHelper.element.popupWindow.dismiss()
    }
}

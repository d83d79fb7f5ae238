/*
 * Closes the popup held by a shared PopWindowHelper reference when clicked, ignoring the clicked
 * view.
 */
package com.fendetra.corgi.activity

import android.view.View
import com.fendetra.library_widget.pop.PopWindowHelper
import kotlin.jvm.internal.Ref

class DismissPopClickListener(private val popHelper: Ref.ObjectRef<PopWindowHelper>): (View?) -> Unit {
    override fun invoke(view: View?) {
        popHelper.element.popupWindow.dismiss()
    }
}

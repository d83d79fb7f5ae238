/*
 * Closes the popup menu held by popHelper and then the confirmation dialog when the block is
 * cancelled.
 */
package com.fendetra.corgi.fragment

import android.content.DialogInterface
import com.fendetra.library_widget.pop.PopWindowHelper
import kotlin.jvm.internal.Ref

class CancelBlackClick(private val popHelper: Ref.ObjectRef<PopWindowHelper>) :
    DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        popHelper.element.popupWindow.dismiss()
        dialog?.dismiss()
    }
}

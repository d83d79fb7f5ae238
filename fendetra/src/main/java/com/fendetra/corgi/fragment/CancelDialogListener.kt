/*
 * Dialog button handler that dismisses the popup read from the shared ref at click time, then the
 * dialog itself.
 */
package com.fendetra.corgi.fragment

import android.content.DialogInterface
import com.fendetra.library_widget.pop.PopWindowHelper
import kotlin.jvm.internal.Ref

class CancelDialogListener(private val popHelper: Ref.ObjectRef<PopWindowHelper>) :
    DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        popHelper.element!!.popupWindow.dismiss()
        dialog?.dismiss()
    }

}

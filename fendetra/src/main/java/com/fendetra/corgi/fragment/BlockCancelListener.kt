/*
 * Dialog button listener that closes the popup held in the shared reference, then the clicked
 * dialog.
 */
package com.fendetra.corgi.fragment

import android.content.DialogInterface
import com.fendetra.library_widget.pop.PopWindowHelper
import kotlin.jvm.internal.Ref

internal class BlockCancelListener(
        private val popHelper: Ref.ObjectRef<PopWindowHelper>
) : DialogInterface.OnClickListener {
    /**
     * The helper is read from the reference at click time, so whatever was stored last is what
     * gets dismissed.
     */
    override fun onClick(dialog: DialogInterface?, which: Int) {
        popHelper.element.popupWindow.dismiss()
        dialog?.dismiss()
    }
}

/*
 * Blocks the user when the dialog is confirmed, then closes the popup menu and the dialog.
 */
package com.fendetra.corgi.fragment

import android.content.DialogInterface
import com.fendetra.library_widget.pop.PopWindowHelper
import kotlin.jvm.internal.Ref

class ConfirmBlackClick(
    private val fragment: ActivityImageDetailFragment,
    private val id: Ref.ObjectRef<String>,
    private val popHelper: Ref.ObjectRef<PopWindowHelper>
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        // id.element is read at click time, so the holder's current value is used; a null id or
        // activity throws here.
        fragment.dragToBlack(id.element!!, fragment.mActivity!!)
        popHelper.element.popupWindow.dismiss()
        dialog?.dismiss()
    }
}

/*
 * Positive-button listener for the confirmation dialog. It asks the fragment to block the user
 * whose id is in the shared reference, then closes the popup and the dialog.
 */
package com.fendetra.corgi.fragment

import android.content.DialogInterface
import com.fendetra.library_widget.pop.PopWindowHelper
import kotlin.jvm.internal.Ref

internal class BlockOkListener(
        private val fragment: NormalActivityFragment,
        private val id: Ref.ObjectRef<String>,
        private val popHelper: Ref.ObjectRef<PopWindowHelper>
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        // Throws if the fragment is no longer attached to an activity.
        val ctx = fragment.activity!!
        fragment.dragToBlack(id.element, ctx).apply {
            popHelper.element.popupWindow.dismiss()
            dialog?.dismiss()
        }
    }
}

/*
 * Dialog button listener that starts the fragment's activity deletion and then dismisses the
 * dialog, in that order.
 */
package com.fendetra.corgi.fragment

import android.content.DialogInterface

class DeleteConfirmListener(private val fragment: NormalActivityFragment): DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        fragment.deleteTheActivity()
        dialog?.dismiss()
    }
}

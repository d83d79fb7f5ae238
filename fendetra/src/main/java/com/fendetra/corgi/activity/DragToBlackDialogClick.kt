/*
 * Dialog button listener that asks the owner activity to run dragToBlack, then closes the dialog.
 */
package com.fendetra.corgi.activity

import android.content.DialogInterface

class DragToBlackDialogClick(private val owner: UserDetailActivtiyV2) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        owner.dragToBlack()
        dialog?.dismiss()
    }
}

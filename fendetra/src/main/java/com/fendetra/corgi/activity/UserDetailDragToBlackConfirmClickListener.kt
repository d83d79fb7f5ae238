/*
 * Dialog confirm handler that calls dragToBlack on the activity and then dismisses the dialog.
 */
package com.fendetra.corgi.activity

import android.content.DialogInterface

class UserDetailDragToBlackConfirmClickListener(private val activity: UserDetailActivity) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        activity.dragToBlack()
        dialog?.dismiss()
    }
}

/*
 * Dialog button handler that only dismisses the dialog and does not call dragToBlack.
 */
package com.fendetra.corgi.activity

import android.content.DialogInterface

class UserDetailDragToBlackCancelClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        dialog?.dismiss()
    }

}

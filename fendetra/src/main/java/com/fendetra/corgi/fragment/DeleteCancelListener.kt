/*
 * Dialog button listener whose only effect is dismissing the dialog; a null dialog is ignored.
 */
package com.fendetra.corgi.fragment

import android.content.DialogInterface

class DeleteCancelListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        dialog?.dismiss()
    }
}

/*
 * Dialog button listener that only closes the dialog it is attached to.
 */
package com.fendetra.corgi.activity

import android.content.DialogInterface

class DismissDialogClick : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        dialog?.dismiss()
    }
}

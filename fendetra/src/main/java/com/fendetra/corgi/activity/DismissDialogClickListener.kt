/*
 * Dialog button listener that dismisses the clicked dialog, doing nothing when it is null.
 */
package com.fendetra.corgi.activity

import android.content.DialogInterface

class DismissDialogClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        dialog?.dismiss()
    }
}

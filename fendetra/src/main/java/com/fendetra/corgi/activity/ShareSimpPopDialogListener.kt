/*
 * Dialog button handler that dismisses the dialog whichever button was pressed; a null dialog is
 * ignored.
 */
package com.fendetra.corgi.activity

import android.content.DialogInterface

class ShareSimpPopDialogListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        dialog?.dismiss()
    }
}

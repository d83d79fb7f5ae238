/*
 * Dialog button listener that only dismisses its own dialog.
 */
package com.fendetra.corgi.fragment

import android.content.DialogInterface

class DismissOnClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        dialog?.dismiss()
    }
}

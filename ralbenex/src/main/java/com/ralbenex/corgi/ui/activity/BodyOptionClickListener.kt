/*
 * Single-choice callback that passes host.bodyList[index] as the body argument of saveInfoByServer
 * and then dismisses the dialog.
 */
package com.ralbenex.corgi.ui.activity

import android.content.DialogInterface

class BodyOptionClickListener(private val host: UserInfoEditActivity) : (DialogInterface, Int) -> Unit {
    override fun invoke(dialogInterface: DialogInterface, index: Int) {
        host.saveInfoByServer(
            body = host.bodyList[index]
        )
        dialogInterface.dismiss()
    }
}

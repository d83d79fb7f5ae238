/*
 * Single-choice callback that passes host.relationList[index] as the love argument of
 * saveInfoByServer, then dismisses the dialog.
 */
package com.ralbenex.corgi.ui.activity

import android.content.DialogInterface

class RelationOptionClickListener(private val host: UserInfoEditActivity) : (DialogInterface, Int) -> Unit {
    override fun invoke(dialogInterface: DialogInterface, index: Int) {
        host.saveInfoByServer(
            love = host.relationList[index]
        )
        dialogInterface.dismiss()
    }
}

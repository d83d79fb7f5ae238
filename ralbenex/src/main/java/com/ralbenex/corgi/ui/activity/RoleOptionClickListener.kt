/*
 * Single-choice callback that passes host.roleList[index] as the role argument of saveInfoByServer
 * and then dismisses the dialog.
 */
package com.ralbenex.corgi.ui.activity

import android.content.DialogInterface

class RoleOptionClickListener(private val host: UserInfoEditActivity) : (DialogInterface, Int) -> Unit {
    override fun invoke(dialogInterface: DialogInterface, index: Int) {
        host.saveInfoByServer(
            role = host.roleList[index]
        )
        dialogInterface.dismiss()
    }
}

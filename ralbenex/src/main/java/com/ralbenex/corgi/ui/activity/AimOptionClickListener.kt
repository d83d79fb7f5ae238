/*
 * Dialog item callback that wraps the tapped entry of the host's makeFriendsList in ExtraType.Aim,
 * passes it to savaExtraInfoByServer, then dismisses the dialog.
 */
package com.ralbenex.corgi.ui.activity

import android.content.DialogInterface

class AimOptionClickListener(private val host: UserInfoEditActivity) : (DialogInterface, Int) -> Unit {
    override fun invoke(dialogInterface: DialogInterface, index: Int) {
        host.savaExtraInfoByServer(
            UserInfoEditActivity.ExtraType.Aim(
                host.makeFriendsList[index]
            )
        )
        dialogInterface.dismiss()
    }
}

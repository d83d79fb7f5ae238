/*
 * Single-choice callback that wraps the tapped professionList entry in ExtraType.Profession, hands
 * it to savaExtraInfoByServer and then dismisses the dialog.
 */
package com.ralbenex.corgi.ui.activity

import android.content.DialogInterface

class ProfessionOptionClickListener(private val host: UserInfoEditActivity) : (DialogInterface, Int) -> Unit {
    override fun invoke(dialogInterface: DialogInterface, index: Int) {
        host.savaExtraInfoByServer(
            UserInfoEditActivity.ExtraType.Profession(
                host.professionList[index]
            )
        )
        dialogInterface.dismiss()
    }
}

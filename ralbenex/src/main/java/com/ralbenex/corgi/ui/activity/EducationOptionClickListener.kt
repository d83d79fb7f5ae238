/*
 * Single-choice callback that wraps the tapped educationList entry in ExtraType.Education, hands
 * it to savaExtraInfoByServer and then dismisses the dialog.
 */
package com.ralbenex.corgi.ui.activity

import android.content.DialogInterface

class EducationOptionClickListener(private val host: UserInfoEditActivity) : (DialogInterface, Int) -> Unit {
    override fun invoke(dialogInterface: DialogInterface, index: Int) {
        host.savaExtraInfoByServer(
            UserInfoEditActivity.ExtraType.Education(
                host.educationList[index]
            )
        )
        dialogInterface.dismiss()
    }
}

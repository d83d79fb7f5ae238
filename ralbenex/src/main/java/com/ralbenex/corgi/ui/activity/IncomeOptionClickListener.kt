/*
 * Single-choice callback that wraps the tapped monthlyIncomeList entry in ExtraType.Income, hands
 * it to savaExtraInfoByServer and then dismisses the dialog.
 */
package com.ralbenex.corgi.ui.activity

import android.content.DialogInterface

class IncomeOptionClickListener(private val host: UserInfoEditActivity) : (DialogInterface, Int) -> Unit {
    override fun invoke(dialogInterface: DialogInterface, index: Int) {
        host.savaExtraInfoByServer(
            UserInfoEditActivity.ExtraType.Income(
                host.monthlyIncomeList[index]
            )
        )
        dialogInterface.dismiss()
    }
}

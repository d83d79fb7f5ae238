/*
 * Multi-choice callback that adds or removes xpList[index] in the host's currXP on each toggle,
 * then sends all of currXP through savaExtraInfoByServer as ExtraType.XP.
 */
package com.ralbenex.corgi.ui.activity

import android.content.DialogInterface

class XpMultiChoiceListener(private val host: UserInfoEditActivity) : (DialogInterface, Int, Boolean) -> Unit {
    override fun invoke(dialogInterface: DialogInterface, index: Int, select: Boolean) {
        host.run {

            if (select) {
                // Checked items are added only when absent, so repeated check events leave no
                // duplicates.
                if (!currXP.contains(xpList[index])) {
                    currXP.add(xpList[index])
                }
            } else {
                if (currXP.contains(xpList[index])) {
                    currXP.remove(xpList[index])
                }
            }

            // Runs after every toggle and passes the host's currXP collection itself, not a copy
            // made here.
            savaExtraInfoByServer(UserInfoEditActivity.ExtraType.XP(currXP))
        }
    }
}

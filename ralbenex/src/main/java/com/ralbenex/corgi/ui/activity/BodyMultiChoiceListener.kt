/*
 * Multi-choice dialog callback that keeps the host's currLikeBody in step with each checkbox
 * toggle and passes the whole updated collection to savePreferGroupByServer after every change.
 */
package com.ralbenex.corgi.ui.activity

import android.content.DialogInterface

class BodyMultiChoiceListener(private val host: UserInfoEditActivity) : (DialogInterface, Int, Boolean) -> Unit {
    override fun invoke(dialogInterface: DialogInterface, index: Int, select: Boolean) {
        host.run {
            if (select) {
                // The contains check stops duplicates, so a repeated check event for the same
                // index still leaves one copy.
                if (!currLikeBody.contains(bodyList[index])) {
                    currLikeBody.add(bodyList[index])
                }
            } else {
                if (currLikeBody.contains(bodyList[index])) {
                    currLikeBody.remove(bodyList[index])
                }
            }
            // Runs on both check and uncheck, so the full current set is sent each time, not just
            // the toggled item.
            savePreferGroupByServer(currLikeBody)
        }
    }
}

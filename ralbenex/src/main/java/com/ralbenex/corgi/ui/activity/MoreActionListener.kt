/*
 * Handles the more-actions dialog for the dynamic's author. Option 0 opens the report screen for
 * this dynamic, and option 1 blocks the author.
 */
package com.ralbenex.corgi.ui.activity

import android.content.DialogInterface
import com.ralbenex.corgi.module.basic.extensions.user.addUser2Black

internal class MoreActionListener(private val activity: DynamicDetailActivity) : (DialogInterface, Int) -> Unit {
    override fun invoke(dialogInterface: DialogInterface, which: Int) {
        when (which) {
            // Both options do nothing when the author or their id is null. The dialog still closes
            // either way.
            0 -> activity.info.userDetail?.userId?.let { ReportActivity.start(it, activity.info.activityId, ReportType.DynamicContent) }
            1 -> activity.info.userDetail?.userId?.let { activity.addUser2Black(it) }
        }
        dialogInterface.dismiss()
    }

}

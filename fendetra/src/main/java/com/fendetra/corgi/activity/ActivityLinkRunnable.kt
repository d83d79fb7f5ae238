/*
 * Opens one detail screen from MainActivity when run. A non-empty activityId wins and launches
 * NewActivityDetailActivity. Otherwise a non-empty userId launches UserDetailActivtiyV2. If both
 * are null or empty, nothing starts.
 */
package com.fendetra.corgi.activity

import android.content.Intent
import org.jetbrains.anko.intentFor

internal class ActivityLinkRunnable(
    private val activityId: String?,
    private val activity: MainActivity,
    private val userId: String?,
) : Runnable {
    override fun run() {
        if (activityId.isNullOrEmpty().not())//如果是跳转帖子
            activity.startActivity(
                Intent(activity.mContext, NewActivityDetailActivity::class.java)
                    .putExtra("PassActivityItemID", activityId)
            )
        else if (userId.isNullOrEmpty().not()) {
            activity.startActivity(activity.intentFor<UserDetailActivtiyV2>("userId" to userId!!))
        }
    }

}

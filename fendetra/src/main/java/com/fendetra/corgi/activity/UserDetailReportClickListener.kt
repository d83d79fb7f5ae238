/*
 * Click handler that opens ReportActivity with type 1 and the viewed user's id.
 */
package com.fendetra.corgi.activity

import android.view.View

import org.jetbrains.anko.startActivity

internal class UserDetailReportClickListener(private val activity: UserDetailActivity):(View?)->Unit{
    override fun invoke(v: View?) {
        // mUserBean and its userId must be non-null, or the !! throws before ReportActivity
        // starts.
        activity.startActivity<ReportActivity>(
                "type" to 1,
                "reportUserId" to activity.mUserBean?.userId!!
        )
    }

}

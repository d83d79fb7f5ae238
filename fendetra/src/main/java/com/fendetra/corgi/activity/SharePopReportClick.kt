/*
 * Click handler that opens ReportActivity for the viewed user, passing type 1 and that user's id
 * as reportUserId.
 */
package com.fendetra.corgi.activity

import android.view.View
import org.jetbrains.anko.internals.AnkoInternals

class SharePopReportClick(private val owner: UserDetailActivtiyV2) : (View?) -> Unit {
    override fun invoke(view: View?) {
        // Requires mUserBean to be set, because a null bean throws before the activity starts.
        owner.startActivity(
            AnkoInternals.createIntent(
                owner,
                ReportActivity::class.java,
                arrayOf(
                    "type" to 1,
                    "reportUserId" to owner.mUserBean?.userId!!
                )
            )
        )
    }
}

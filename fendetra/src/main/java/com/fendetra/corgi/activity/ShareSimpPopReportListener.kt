/*
 * Click handler that opens ReportActivity with type 0 and the activity detail's id as
 * reportUserId; the id must be non-null, since !! throws otherwise.
 */
package com.fendetra.corgi.activity

import android.view.View
import org.jetbrains.anko.internals.AnkoInternals

class ShareSimpPopReportListener(val owner: ShareSimpPopListener) : (View?) -> Unit {
    override fun invoke(view: View?) {
        owner.activity.startActivity(AnkoInternals.createIntent(owner.activity, ReportActivity::class.java,
                arrayOf<Pair<String, Any?>>("type" to 0,
                "reportUserId" to owner.activity.mDetail.id!!)))
    }
}

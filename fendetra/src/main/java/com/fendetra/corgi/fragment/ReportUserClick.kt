/*
 * Opens ReportActivity to report the user whose id the shared holder contains, then closes the
 * popup menu.
 */
package com.fendetra.corgi.fragment

import android.content.Intent
import android.view.View
import com.fendetra.corgi.activity.ReportActivity
import com.fendetra.library_widget.pop.PopWindowHelper
import kotlin.jvm.internal.Ref

class ReportUserClick(
    private val fragment: ActivityImageDetailFragment,
    private val id: Ref.ObjectRef<String>,
    private val popHelper: Ref.ObjectRef<PopWindowHelper>
) : (View?) -> Unit {
    override fun invoke(view: View?) {
        // The intent carries type 1 and the holder's current id as reportUserId; mActivity must be
        // non-null.
        fragment.mActivity!!.startActivity(
            Intent(
                fragment.mActivity!!,
                ReportActivity::class.java
            ).putExtra("type", 1).putExtra("reportUserId", id.element)
        )
        popHelper.element.popupWindow.dismiss()
    }
}

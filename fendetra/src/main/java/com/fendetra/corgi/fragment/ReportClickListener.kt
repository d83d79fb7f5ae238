/*
 * Click handler that opens ReportActivity with type 1 and the user id currently held in the shared
 * holder as reportUserId, then dismisses the popup.
 */
package com.fendetra.corgi.fragment

import android.content.Intent
import android.view.View

import com.fendetra.corgi.activity.ReportActivity
import com.fendetra.library_widget.pop.PopWindowHelper

import kotlin.jvm.internal.Ref

class ReportClickListener(private val fragment: CorgiFocusFragment, private val id: Ref.ObjectRef<String?>,
                          private val popHelper: Ref.ObjectRef<PopWindowHelper>): (View?) -> Unit {
    override fun invoke(view: View?) {
        // Assumes the fragment is attached; activity!! throws if it is not.
        fragment.activity!!.startActivity(
            Intent(fragment.activity, ReportActivity::class.java)
                .putExtra("type", 1)
                .putExtra("reportUserId", id.element)
        )
        popHelper.element.popupWindow.dismiss()
    }

}

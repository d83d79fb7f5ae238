/*
 * View click handler that opens ReportActivity for the user id in the shared reference, passing
 * type 1 and that id as extras, then closes the popup held in the popup reference.
 */
package com.fendetra.corgi.fragment

import android.content.Intent
import android.view.View
import com.fendetra.corgi.activity.ReportActivity
import com.fendetra.library_widget.pop.PopWindowHelper
import kotlin.jvm.internal.Ref

internal class ReportClickHandler(
        private val fragment: NormalActivityFragment,
        private val id: Ref.ObjectRef<String>,
        private val popHelper: Ref.ObjectRef<PopWindowHelper>
) : (View?) -> Unit {

    override fun invoke(view: View?) {
        // Throws if the fragment has been detached from its activity.
        val ctx = fragment.activity!!
        ctx.startActivity(Intent(ctx, ReportActivity::class.java)
                .putExtra("type", 1)
                .putExtra("reportUserId", id.element))
        popHelper.element.popupWindow.dismiss()
    }
}

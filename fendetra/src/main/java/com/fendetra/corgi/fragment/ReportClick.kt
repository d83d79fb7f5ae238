/*
 * Click callback that opens ReportActivity for a user and closes the shared popup.
 */
package com.fendetra.corgi.fragment

import android.content.Intent
import android.view.View
import com.fendetra.corgi.activity.ReportActivity
import com.fendetra.library_widget.pop.PopWindowHelper
import kotlin.jvm.internal.Ref

internal class ReportClick(
    private val fragment: ZanCommentListFragment,
    private val id: Ref.ObjectRef<String>,
    private val popHelper: Ref.ObjectRef<PopWindowHelper>
) : (View?) -> Unit {
    /**
     * Wraps a possibly null id in a new ref; a null id is passed on as a null extra.
     */
    constructor(fragment: ZanCommentListFragment, id: String?, popHelper: Ref.ObjectRef<PopWindowHelper>) :
            this(fragment, Ref.ObjectRef<String>().apply { element = id }, popHelper)

    override fun invoke(view: View?) {
        // The type extra is always 1, and the report target is the id read at click time.
        fragment.startActivity(
            Intent(fragment.activity, ReportActivity::class.java)
                .putExtra("type", 1)
                .putExtra("reportUserId", id.element)
        )
        popHelper.element!!.popupWindow.dismiss()
    }

}

/*
 * Opens ReportActivity for a comment's author, with type 1 and the author id read from the shared
 * Ref at tap time, then closes the popup. requireActivity throws if the fragment is not attached.
 */
package com.fendetra.corgi.fragment

import android.content.Intent
import android.view.View
import com.fendetra.corgi.activity.ReportActivity
import com.fendetra.library_widget.pop.PopWindowHelper
import kotlin.jvm.internal.Ref

internal class MoreReportClickHandler(
  val fragment: ZanCommentListFragment,
  val userId: Ref.ObjectRef<String>,
  val popHelper: Ref.ObjectRef<PopWindowHelper>,
) : (View?) -> Unit {
  override operator fun invoke(v: View?) {
    fragment.requireActivity().startActivity(
      Intent(fragment.requireActivity(), ReportActivity::class.java)
        .putExtra("type", 1).putExtra("reportUserId", userId.element)
    )
    popHelper.element.popupWindow.dismiss()
  }
}

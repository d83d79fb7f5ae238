/*
 * Deletes a comment when the popup's delete label is tapped. It shows the activity's loading
 * indicator, then sends the delete request by id with a MoreCommentCallback carrying the type, row
 * and popup holder, which updates the list, closes the popup and hides the indicator.
 */
package com.fendetra.corgi.fragment

import android.view.View
import com.fendetra.commonmodule.activity.BaseActivity
import com.fendetra.corgi.http.HttpHelper
import com.fendetra.library_widget.pop.PopWindowHelper
import kotlin.jvm.internal.Ref

class DelCommentClickListener(
  val fragment: ZanCommentListFragment,
  val commentId: String,
  val type: Int,
  val position: Int,
  val popHelper: Ref.ObjectRef<PopWindowHelper>
) : View.OnClickListener {
  override fun onClick(v: View?) {
    (fragment.activity as BaseActivity).showLoading()
    HttpHelper.getInstance().getDelComment(
      commentId, MoreCommentCallback(
        commentType = type,
        fragment = fragment,
        position = position,
        commentId = commentId,
        popHelper = popHelper
      )
    )
  }
}

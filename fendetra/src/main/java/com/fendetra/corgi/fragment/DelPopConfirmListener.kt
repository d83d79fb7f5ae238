/*
 * Sends a delete request for commentId when the popup's delete row is tapped, and hands type,
 * position and the shared popup holder to DelCommentCallback, which updates the fragment's list.
 */
package com.fendetra.corgi.fragment

import android.view.View
import com.fendetra.commonmodule.activity.BaseActivity
import com.fendetra.corgi.http.HttpHelper
import com.fendetra.library_widget.pop.PopWindowHelper
import kotlin.jvm.internal.Ref

/**
 * DelPopActionListener attaches this to fl_zero through onClick, so each tap sends another
 * request.
 */
internal class DelPopConfirmListener(
  private val fragment: ZanCommentListFragment,
  private val commentId: String,
  private val type: Int,
  private val position: Int,
  private val popHelper: Ref.ObjectRef<PopWindowHelper>,
) : (View?) -> Unit {
  /**
   * The loading shown here is hidden in DelCommentCallback.onFinish. The popup closes only after a
   * successful delete.
   */
  override operator fun invoke(v: View?) {
    (fragment.activity as BaseActivity).showLoading()
    HttpHelper.getInstance().getDelComment(
      commentId,
      DelCommentCallback(
        commentType = type,
        fragment = fragment,
        position = position,
        commentId = commentId,
        popHelper = popHelper
      ))
  }
}

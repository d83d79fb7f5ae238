/*
 * Applies the result of the delete request that DelCommentClickListener sends. On success, type 0
 * means a reply: every child with the deleted id is left out of a new list stored on the row at
 * position, and only that row is redrawn. Other types remove the row itself and redraw everything,
 * because later rows shift. The popup then closes; failures show the server message, and onFinish
 * hides the loading indicator if the fragment still has an activity.
 */
package com.fendetra.corgi.fragment

import com.fendetra.commonmodule.activity.BaseActivity
import com.fendetra.commonmodule.bean.CommentBean
import com.fendetra.commonmodule.util.ToastUtil
import com.fendetra.commonmodule.bean.response.SimpleResponse
import com.fendetra.corgi.http.MyBaseHttpRequestCallback
import com.fendetra.library_widget.pop.PopWindowHelper
import kotlin.jvm.internal.Ref

class MoreCommentCallback(
  val commentType: Int,
  val fragment: ZanCommentListFragment,
  val position: Int,
  val commentId: String,
  val popHelper: Ref.ObjectRef<PopWindowHelper>
) : MyBaseHttpRequestCallback<SimpleResponse>() {
  override fun onLogicSuccess(t: SimpleResponse?) {
    super.onLogicSuccess(t)
    if (commentType == 0) {
      val childComments = fragment.mainList[position].childComments
      val list = ArrayList<CommentBean>()
      for (bean in childComments) {
        if (bean.commentId != commentId) {
          list.add(bean)
        }
      }
      fragment.mainList[position].childComments = list
      fragment.mAdapter.notifyItemChanged(position)
    } else {
      fragment.mainList.removeAt(position)
      fragment.mAdapter.notifyDataSetChanged()
    }
    popHelper.element.popupWindow.dismiss()
  }

  override fun onFailure(errorCode: Int, msg: String?) {
    super.onFailure(errorCode, msg)
    ToastUtil.showToast(fragment.mContext, msg)
  }

  override fun onFinish() {
    super.onFinish()
    (fragment.activity as BaseActivity?)?.hideLoading()
  }
}

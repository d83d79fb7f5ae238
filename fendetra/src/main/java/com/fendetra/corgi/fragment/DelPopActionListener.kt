/*
 * Sets up a delete-only popup for one comment. initView hides the two extra option rows, labels
 * the first row "Delete", makes fl_ten close the popup, and gives fl_zero a DelPopConfirmListener
 * carrying the comment id, type, row and popup holder. The PopWindowHelper is boxed in a Ref so
 * every listener built here reaches the same popup. confirm and cancel do nothing.
 */
package com.fendetra.corgi.fragment

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.fendetra.corgi.R
import com.fendetra.library_widget.pop.PopWindowHelper
import kotlin.jvm.internal.Ref
import org.jetbrains.anko.onClick

class DelPopActionListener(
  private val popHelper: Ref.ObjectRef<PopWindowHelper>,
  private val fragment: ZanCommentListFragment,
  private val commentId: String,
  private val type: Int,
  private val position: Int,
) : PopWindowHelper.ActionListener {
  constructor(popHelper: PopWindowHelper, fragment: ZanCommentListFragment, commentId: String, type: Int, position: Int) :
      this(Ref.ObjectRef<PopWindowHelper>().apply { element = popHelper }, fragment, commentId, type, position)

  override fun initView(view: View) {
    view.findViewById<FrameLayout>(R.id.fl_one).visibility = View.GONE
    view.findViewById<FrameLayout>(R.id.fl_two).visibility = View.GONE
    view.findViewById<TextView>(R.id.tv_zero).text = "删除"
    val flTen = view.findViewById<FrameLayout>(R.id.fl_ten)
    flTen.onClick(DelPopDismissListener(popHelper))
    val delHandler = view.findViewById<FrameLayout>(R.id.fl_zero)
    delHandler.onClick(
      DelPopConfirmListener(
        fragment = fragment,
        commentId = commentId,
        type = type,
        position = position,
        popHelper = popHelper
      ))
  }

  override fun confirm(view: View) {

  }

  override fun cancel() {

  }
}

/*
 * Fills the "more" popup for one comment, choosing the action by who wrote it. initView compares
 * the comment's author id with the signed-in user's id from MyApp. The author gets a single delete
 * entry wired to DelCommentClickListener, and anyone else gets a single report entry wired to
 * MoreReportClickHandler. In both cases fl_ten closes the popup; when comment is null, no rows are
 * changed and no handlers are set. confirm and cancel do nothing.
 */
package com.fendetra.corgi.fragment

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.fendetra.commonmodule.bean.CommentBean
import com.fendetra.corgi.MyApp
import com.fendetra.corgi.R
import com.fendetra.library_widget.pop.PopWindowHelper
import kotlin.jvm.internal.Ref
import org.jetbrains.anko.onClick
import org.jetbrains.anko.textColor

class MorePopActionListener(
  val comment: CommentBean?,
  private val fragment: ZanCommentListFragment,
  private val popHelper: Ref.ObjectRef<PopWindowHelper>,
  private val type: Int,
  private val position: Int,
) : PopWindowHelper.ActionListener {
  constructor(comment: CommentBean?, fragment: ZanCommentListFragment, popHelper: PopWindowHelper, type: Int, position: Int) :
      this(comment, fragment, Ref.ObjectRef<PopWindowHelper>().apply { element = popHelper }, type, position)

  override fun initView(view: View) {
    comment?.run {
      // The author id is boxed so MoreReportClickHandler reads it when the report entry is tapped.
      val userId = Ref.ObjectRef<String>()
      userId.element = comment.commentUserId
      val commentId = comment.commentId
      val flTen = view.findViewById<FrameLayout>(R.id.fl_ten)
      flTen.onClick(MorePopDismissListener(popHelper))
      // Own comments can be deleted, others' comments can be reported
      if (userId.element == MyApp.instance().userInfo.userId) {
        // Hides both extra rows, leaving only the delete entry.
        view.findViewById<FrameLayout>(R.id.fl_one).visibility = View.GONE
        view.findViewById<FrameLayout>(R.id.fl_two).visibility = View.GONE
        view.findViewById<TextView>(R.id.tv_zero).text = "删除"
        // Passes the type and row so the reply knows whether to drop a reply or the whole row.
        view.findViewById<TextView>(R.id.tv_zero).setOnClickListener(
          DelCommentClickListener(
            fragment = fragment,
            commentId = commentId,
            type = type,
            position = position,
            popHelper = popHelper
          )
        )
      } else {
        // Hides the second row and the first row's text, leaving report as the one visible action.
        view.findViewById<FrameLayout>(R.id.fl_two).visibility = View.GONE
        view.findViewById<TextView>(R.id.tv_one).visibility = View.GONE
        view.findViewById<TextView>(R.id.tv_one).textColor =
          fragment.resources.getColor(R.color.black_33)
        view.findViewById<TextView>(R.id.tv_zero).textColor =
          fragment.resources.getColor(R.color.black_33)
        view.findViewById<TextView>(R.id.tv_zero).text = "举报"
        val tvZeroReport = view.findViewById<TextView>(R.id.tv_zero)
        tvZeroReport.onClick(MoreReportClickHandler(fragment, userId, popHelper))
      }
    }
  }

  override fun confirm(view: View) {

  }

  override fun cancel() {

  }
}

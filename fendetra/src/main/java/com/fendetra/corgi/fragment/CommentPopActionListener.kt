/*
 * Fills in the "more" popup for one activity, choosing actions by who posted it. The close row is
 * always wired. If the poster is the logged-in user, only a delete action stays visible. For
 * anyone else, the popup offers block and report. Each action receives the popup holder so it can
 * dismiss the popup.
 */
package com.fendetra.corgi.fragment

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import com.fendetra.commonmodule.bean.ActivityBean
import com.fendetra.corgi.MyApp
import com.fendetra.corgi.R
import com.fendetra.library_widget.pop.PopWindowHelper

import kotlin.jvm.internal.Ref

import org.jetbrains.anko.onClick

class CommentPopActionListener(private val bean: Ref.ObjectRef<ActivityBean>,
                               private val fragment: ZanCommentListFragment,
                               private val popHelper: Ref.ObjectRef<PopWindowHelper>):PopWindowHelper.ActionListener {

    /**
     * Left empty, so confirming does nothing here.
     */
    override fun confirm(it1: View) {
    }

    /**
     * Left empty, so cancelling does nothing here.
     */
    override fun cancel() {
    }

    /**
     * Runs with the inflated popup root, and every lookup below is done on that view.
     */
    override fun initView(it1: View) {

        // If the reference holds no activity, nothing is wired apart from what the layout already
        // provides.
        bean.element?.let {
            val targetId = fragment
            val mPopHelper = popHelper
            val mBean = bean
            val userId = it.userId
            it1.findViewById<FrameLayout>(R.id.fl_ten).onClick(ClosePopupClickListener(mPopHelper))
            // The poster's id is compared with the current user's id from the application
            // instance, and equal ids take the "own activity" branch.
            if (userId == MyApp.instance().userInfo.userId) {  //是自己
                // For the poster's own activity, both fl_one and fl_two are hidden, leaving
                // tv_zero relabelled "删除" with the delete handler.
                it1.findViewById<FrameLayout>(R.id.fl_one).visibility = View.GONE
                it1.findViewById<FrameLayout>(R.id.fl_two).visibility = View.GONE
                it1.findViewById<TextView>(R.id.tv_zero).text = "删除"
                it1.findViewById<TextView>(R.id.tv_zero).setOnClickListener(DeleteActivityClickListener(targetId, it, mBean, mPopHelper))
            } else {
                // For other users' activities, only fl_two is hidden. The remaining two labels are
                // recoloured and relabelled, so tv_zero becomes report and tv_one becomes block.
                it1.findViewById<FrameLayout>(R.id.fl_two).visibility = View.GONE
                it1.findViewById<TextView>(R.id.tv_one).setTextColor(targetId.resources.getColor(R.color.black_33))
                it1.findViewById<TextView>(R.id.tv_zero).setTextColor(targetId.resources.getColor(R.color.black_33))
                it1.findViewById<TextView>(R.id.tv_one).text = "拉黑"
                it1.findViewById<TextView>(R.id.tv_zero).text = "举报"
                // Report is given only the poster's user id, while block gets the whole activity
                // reference.
                it1.findViewById<TextView>(R.id.tv_zero).onClick(ReportClick(targetId, userId, mPopHelper))
                it1.findViewById<TextView>(R.id.tv_one).onClick(DragToBlackClick(targetId, mBean, mPopHelper))
            }
        }
    }
}

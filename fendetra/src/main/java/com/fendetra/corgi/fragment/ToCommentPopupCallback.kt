/*
 * Runs when the comment popup reports success: adds one to the item's comment count and redraws
 * only that adapter row.
 */
package com.fendetra.corgi.fragment

import com.fendetra.commonmodule.bean.ActivityBean
import com.fendetra.library_widget.pop.CommentPopup

class ToCommentPopupCallback(private val activity: ActivityBean,
                             private val fragment: CorgiFocusFragment, private val position: Int) : CommentPopup.SuccessCallback {

    override fun SuccessCallback() {
        activity.commentCount += 1
        fragment.mAdapter.notifyItemChanged(position)
    }

}

/*
 * Clickable span for the replied-to user's name. Tapping it opens UserDetailActivtiyV2 with the
 * comment's replyUserId under "userId". The text uses colorPrimary with no underline.
 */
package com.fendetra.corgi.fragment

import android.content.Intent
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

import com.fendetra.commonmodule.bean.CommentBean
import com.fendetra.corgi.R
import com.fendetra.corgi.activity.UserDetailActivtiyV2

@Suppress("NAME_SHADOWING")
internal  class ReplyToUserNameSpan(
    private val fragment: ZanCommentListFragment,
    private val i: CommentBean
) : ClickableSpan() {
    /**
     * Uses replyUserId, so the tap goes to the user being replied to rather than to the comment's
     * writer.
     */
    override fun onClick(widget: View) {
        fragment.startActivity(
            Intent(
                fragment.mContext,
                UserDetailActivtiyV2::class.java
            ).putExtra("userId", i.replyUserId)
        )
    }

    override fun updateDrawState(ds: TextPaint) {
        // ClickableSpan's base draw state sets the link color and underline; both are reset after
        // that call.
        super.updateDrawState(ds)
        ds.color = fragment.resources.getColor(R.color.colorPrimary)
        ds.isUnderlineText = false
    }
}

/*
 * Click callback that opens UserDetailActivtiyV2 for the comment's author, passing commentUserId
 * as the userId extra.
 */
package com.fendetra.corgi.fragment

import android.content.Intent
import android.view.View
import com.fendetra.commonmodule.bean.CommentBean
import com.fendetra.corgi.activity.UserDetailActivtiyV2
import kotlin.jvm.internal.Ref

internal class UserDetailClick(
    private val fragment: ZanCommentListFragment,
    private val comment: Ref.ObjectRef<CommentBean>
) : (View?) -> Unit {
    override fun invoke(view: View?) {
        // Reads the comment from the ref on each click; an unset ref throws.
        fragment.startActivity(
            Intent(fragment.mContext, UserDetailActivtiyV2::class.java)
                .putExtra("userId", comment.element!!.commentUserId)
        )
    }

}

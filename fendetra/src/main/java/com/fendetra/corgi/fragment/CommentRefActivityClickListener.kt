/*
 * Click handler that opens NewActivityDetailActivity for the activity a post refers to. It passes
 * refActivityId under "PassActivityItemID" and ignores the clicked view.
 */
package com.fendetra.corgi.fragment

import android.content.Intent
import android.view.View

import com.fendetra.commonmodule.bean.ActivityBean
import com.fendetra.corgi.activity.NewActivityDetailActivity

import kotlin.jvm.internal.Ref

/**活动详情*/
@Suppress("NAME_SHADOWING")
internal  class CommentRefActivityClickListener(
    private val fragment: ZanCommentListFragment,
    private val bean: Ref.ObjectRef<ActivityBean>
) : Function1<View?, Unit> {
    /**
     * Wraps a plain bean in its own Ref for callers that do not share one.
     */
    constructor(fragment: ZanCommentListFragment, bean: ActivityBean) : this(fragment, Ref.ObjectRef<ActivityBean>().apply { element = bean })


    operator fun invoke() {
        // Builds the Intent from the fragment's context property rather than mContext.
        fragment.startActivity(Intent(fragment.context, NewActivityDetailActivity::class.java)
            .putExtra("PassActivityItemID", bean.element.refActivityId))
    }

    override fun invoke(p1: View?) {
        invoke()
    }

}

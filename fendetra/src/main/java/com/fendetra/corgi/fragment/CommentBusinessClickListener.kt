/*
 * Opens the business main screen for the bar tied to an activity item when a view is clicked. The
 * fragment starts the activity, and the item is read from a reference holder at click time.
 */
package com.fendetra.corgi.fragment

import android.content.Intent
import android.view.View

import com.fendetra.commonmodule.bean.ActivityBean
import com.fendetra.corgi.activity.BussinessMainRedActivity

import kotlin.jvm.internal.Ref

internal class CommentBusinessClickListener(private val fragment: ZanCommentListFragment,
                                            private val bean: Ref.ObjectRef<ActivityBean>) : (View?) -> Unit {
    /**
     * Wraps a plain bean in a fresh holder.
     */
    constructor(fragment: ZanCommentListFragment, bean: ActivityBean) : this(fragment, Ref.ObjectRef<ActivityBean>().apply { element = bean })


    override fun invoke(p1: View?) {
        // Throws when barDetail is null. The destination reads the bar id under the key bId.
        fragment.startActivity(
                Intent(fragment.context, BussinessMainRedActivity::class.java)
                        .putExtra("bId", bean.element!!.barDetail!!.barId)
        )
    }
}

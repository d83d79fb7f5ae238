/*
 * Click handler that asks the fragment to show its delete popup for the comment held in the shared
 * reference, passing this row's list position and the constant 1.
 */
package com.fendetra.corgi.fragment

import android.view.View

import com.fendetra.commonmodule.bean.CommentBean

import kotlin.jvm.internal.Ref

internal class CommentDelClickListener(private val fragment: ZanCommentListFragment,
                                       private val parent: Ref.ObjectRef<CommentBean>,
                                       private val position: Int) : (View?) -> Unit {

    override fun invoke(p1: View?) {
        // The comment is read from the reference at click time, not at construction, and the
        // non-null assertion throws if the reference is empty by then.
        fragment.showDelPop(parent.element!!.commentId, position, 1)
    }
}

/*
 * Click handler for an activity's "more" button that builds a new popup from the pop_more layout
 * on the fragment's activity. It hands the popup's wiring to CommentPopActionListener, which
 * receives both the activity reference and the popup holder.
 */
package com.fendetra.corgi.fragment

import android.view.View

import com.fendetra.commonmodule.bean.ActivityBean
import com.fendetra.corgi.R
import com.fendetra.library_widget.pop.PopWindowHelper

import kotlin.jvm.internal.Ref

internal class CommentMoreClickListener(private val fragment: ZanCommentListFragment, private val bean: Ref.ObjectRef<ActivityBean>) : (View?) -> Unit {
    /**
     * Lets callers pass a plain bean, which is wrapped in a fresh reference so the rest of the
     * class only deals with the reference form.
     */
    constructor(fragment: ZanCommentListFragment, bean: ActivityBean) : this(fragment, Ref.ObjectRef<ActivityBean>().apply { element = bean })


    override fun invoke(p1: View?) {

        // The helper sits in a reference so the action listener can later close this exact popup
        // through it.
        val popHelper = Ref.ObjectRef<PopWindowHelper>()
        popHelper.element = PopWindowHelper()
        popHelper.element.setActionListener(CommentPopActionListener(bean,fragment,popHelper))
        popHelper.element.createPop(fragment.activity!!, R.layout.pop_more)
    }
}

/*
 * Navigates to the activity detail screen through the ARouter path /corgi/activitydetail when a
 * view is clicked. It passes the item's activityId, which is read from a shared bean holder.
 */
package com.fendetra.corgi.fragment

import android.view.View

import com.alibaba.android.arouter.launcher.ARouter
import com.fendetra.commonmodule.bean.ActivityBean

import kotlin.jvm.internal.Ref

internal class CommentDetailClickListener(private val bean: Ref.ObjectRef<ActivityBean>) : (View?) -> Unit {
    /**
     * Accepts a plain bean and wraps it in a fresh holder.
     */
    constructor(bean: ActivityBean) : this(Ref.ObjectRef<ActivityBean>().apply { element = bean })

    override fun invoke(p1: View?) {
        // The destination must read the id under the key PassActivityItemID.
        ARouter.getInstance().build("/corgi/activitydetail")
                .withString("PassActivityItemID", bean.element!!.activityId)
                .navigation()
    }
}

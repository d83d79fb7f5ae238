/*
 * Glide target that completes a title share once the first picture has loaded. It stores the
 * bitmap's size on the activity, shares the title with the formatted time, link, bitmap, poster id
 * and activity through ShareUtil, then hides the host activity's loading indicator.
 */
package com.fendetra.corgi.fragment

import android.graphics.Bitmap

import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.fendetra.commonmodule.activity.BaseActivity
import com.fendetra.commonmodule.bean.ActivityBean
import com.fendetra.commonmodule.util.ShareUtil

import kotlin.jvm.internal.Ref

class CommentShareTitleTarget(private val bean: Ref.ObjectRef<ActivityBean>,
                              private val fragment: ZanCommentListFragment,
                              private val time: Ref.ObjectRef<String>,
                              private val url: Ref.ObjectRef<String>) : SimpleTarget<Bitmap>() {
    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        // The size is written before sharing, since the bean itself is passed to the share call.
        bean.element!!.width = resource.width.toFloat()
        bean.element!!.height = resource.height.toFloat()
        // The share text is the activity's title, or "一个新的活动" when the title is null. The poster
        // id assertion depends on the click handler's earlier check.
        ShareUtil.get().share(
                fragment.activity!!,
                if (bean.element!!.title != null) bean.element!!.title!! else "一个新的活动",
                time.element!!, url.element!!, resource, bean.element!!.userDetail!!.userId,
                true, bean.element)
        (fragment.activity as BaseActivity).hideLoading()
    }
}

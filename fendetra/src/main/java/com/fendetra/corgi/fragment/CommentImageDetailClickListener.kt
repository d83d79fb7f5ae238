/*
 * Click handler that opens ImageCommentActivity for an ActivityBean. It can be passed wherever a
 * (View?) -> Unit is expected, and the clicked view is ignored.
 */
package com.fendetra.corgi.fragment

import android.content.Intent
import android.view.View

import com.fendetra.commonmodule.bean.ActivityBean
import com.fendetra.corgi.activity.ImageCommentActivity

import kotlin.jvm.internal.Ref

/**动态详情*/
@Suppress("NAME_SHADOWING")
internal  class CommentImageDetailClickListener(
    private val fragment: ZanCommentListFragment,
    private val bean: Ref.ObjectRef<ActivityBean>
) : Function1<View?, Unit> {

    operator fun invoke() {
        val intent = Intent(fragment.mContext, ImageCommentActivity::class.java)
        // The bean is read from the Ref at click time, so whatever element holds then is sent
        // under the key "item".
        intent.putExtra("item", bean.element)
        fragment.startActivity(intent)
    }

    override fun invoke(p1: View?) {
        invoke()
    }

}

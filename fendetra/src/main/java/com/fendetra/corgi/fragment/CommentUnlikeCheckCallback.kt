/*
 * HTTP callback for removing a comment like. On logical success it subtracts one from the like
 * count and clears hasLike. On failure it toasts the server message.
 */
package com.fendetra.corgi.fragment

import com.fendetra.commonmodule.bean.CommentBean
import com.fendetra.commonmodule.util.ToastUtil
import com.fendetra.commonmodule.bean.response.SimpleResponse
import com.fendetra.corgi.http.MyBaseHttpRequestCallback

import kotlin.jvm.internal.Ref

/**评论取消点赞*/
@Suppress("NAME_SHADOWING", "PackageDirectoryMismatch")
class CommentUnlikeCheckCallback(
    private val parent: Ref.ObjectRef<CommentBean>,
    private val fragment: ZanCommentListFragment
) : MyBaseHttpRequestCallback<SimpleResponse>() {
    /**
     * Wraps a bare CommentBean in a new Ref that points at that same object.
     */
    constructor(parent: CommentBean, fragment: ZanCommentListFragment) : this(Ref.ObjectRef<CommentBean>().apply { element = parent }, fragment)


    override fun onLogicSuccess(t: SimpleResponse?) {
        super.onLogicSuccess(t)
        // Applied only after the server confirms; for example, likeCount 5 with hasLike 1 becomes
        // 4 with hasLike 0.
        parent.element.likeCount--
        parent.element.hasLike = 0
    }

    override fun onFailure(errorCode: Int, msg: String?) {
        super.onFailure(errorCode, msg)
        ToastUtil.showToast(fragment.mContext, msg)
    }
}

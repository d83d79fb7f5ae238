/*
 * Response handler for unliking a post. It lowers the like count and clears hasLike, unless
 * ActUtils.isDestroy reports the fragment's activity. It then sends MySelfEvent only if the post
 * is the current user's own. Failures toast the server message under the same check.
 */
package com.fendetra.corgi.fragment

import com.fendetra.commonmodule.bean.ActivityBean
import com.fendetra.commonmodule.event.MySelfEvent
import com.fendetra.commonmodule.util.ActUtils
import com.fendetra.commonmodule.util.ToastUtil
import com.fendetra.corgi.MyApp
import com.fendetra.commonmodule.bean.response.SimpleResponse
import com.fendetra.corgi.http.MyBaseHttpRequestCallback
import com.eightbitlab.rxbus.Bus

import kotlin.jvm.internal.Ref

/**动态取消点赞回调*/
@Suppress("NAME_SHADOWING", "PackageDirectoryMismatch")
class PostUnlikeCallback(
    private val fragment: ZanCommentListFragment,
    private val bean: Ref.ObjectRef<ActivityBean>
) : MyBaseHttpRequestCallback<SimpleResponse>() {
    /**
     * Convenience constructor that puts a bare ActivityBean in a new Ref.
     */
    constructor(fragment: ZanCommentListFragment, bean: ActivityBean) : this(fragment, Ref.ObjectRef<ActivityBean>().apply { element = bean })



    override fun onLogicSuccess(t: SimpleResponse?) {
        super.onLogicSuccess(t)
        if (!ActUtils.isDestroy(fragment.activity)) {
            // For example, a post with 3 likes and hasLike 1 ends with 2 likes and hasLike 0.
            bean.element.likeCount = bean.element.likeCount - 1
            bean.element.hasLike = 0

            // The event is sent when userId equals the current id. Failing that, userDetail must
            // exist and its userId must match; otherwise the handler returns early. userId!!
            // throws on a null id.
            val id = MyApp.instance().userInfo.userId
            if (!bean.element.userId!!.equals(id)) {
                if (bean.element.userDetail == null) {
                    return
                }
                if (bean.element.userDetail!!.userId != id) {
                    return
                }
            }
            //自己动态的操作
            Bus.send(MySelfEvent())
        }
    }

    override fun onFailure(errorCode: Int, msg: String?) {
        super.onFailure(errorCode, msg)
        // A failure toasts only while the activity check passes.
        if (!ActUtils.isDestroy(fragment.activity)) {
            ToastUtil.showToast(fragment.mContext, msg)
        }
    }
}

/*
 * Handles a successful block request: it tells the user, adds the account to the chat client's
 * blacklist, deletes its conversation and posts a DragToBlackEvent on the bus. Built with an
 * activity and a user id, it blocks that user. Built from the comment list, it takes the user from
 * the held bean and also reloads the list from page 1.
 */
package com.fendetra.corgi.fragment

import android.app.Activity
import com.fendetra.commonmodule.bean.ActivityBean
import com.fendetra.commonmodule.event.DragToBlackEvent
import com.fendetra.commonmodule.util.ToastUtil
import com.fendetra.commonmodule.bean.response.SimpleResponse
import com.fendetra.corgi.http.MyBaseHttpRequestCallback
import com.eightbitlab.rxbus.Bus
import com.hyphenate.chat.EMClient
import kotlin.jvm.internal.Ref

class DragToBlackCallback(private val activity: Activity?, private val userId: String) :
    MyBaseHttpRequestCallback<SimpleResponse>() {
    /**
     * Non-null only after the comment-list constructor, and onLogicSuccess uses this to pick its
     * branch.
     */
    private var fragment: ZanCommentListFragment? = null
    private var bean: Ref.ObjectRef<ActivityBean>? = null

    /**
     * From the comment list: blocks the author of the bean the holder holds when the answer
     * comes, then reloads the recommendations from page 1.
     */
    constructor(fragment: ZanCommentListFragment, bean: Ref.ObjectRef<ActivityBean>) : this(null, "") {
        this.fragment = fragment
        this.bean = bean
    }

    override fun onLogicSuccess(t: SimpleResponse?) {
        super.onLogicSuccess(t)
        val fragment = fragment
        if (fragment != null) {
            ToastUtil.showToast(fragment.mContext, "已拉黑")
            // Chat account ids are the user id with a "corgi" prefix
            EMClient.getInstance().contactManager()
                .addUserToBlackList("corgi" + bean?.element?.userDetail?.userId, true)
            EMClient.getInstance().chatManager()
                .deleteConversation("corgi" + bean?.element?.userDetail?.userId, true)
            Bus.send(DragToBlackEvent())
            // Resetting page before getRecommend makes the reload start from the first page.
            fragment.page = 1
            fragment.getRecommend()
            return
        }
        // Primary-constructor path, which uses the userId given at construction.
        ToastUtil.showToast(activity, "已拉黑")
        EMClient.getInstance().contactManager()
            .addUserToBlackList("corgi$userId", true)
        EMClient.getInstance().chatManager().deleteConversation("corgi$userId", true)
        Bus.send(DragToBlackEvent())
    }


    override fun onFinish() {
        super.onFinish()
    }
}

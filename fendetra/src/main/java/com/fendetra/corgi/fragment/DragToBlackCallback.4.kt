package com.fendetra.corgi.fragment

import com.fendetra.commonmodule.bean.ActivityBean
import com.fendetra.commonmodule.event.DragToBlackEvent
import com.fendetra.commonmodule.util.ToastUtil
import com.fendetra.commonmodule.bean.response.SimpleResponse
import com.fendetra.corgi.http.MyBaseHttpRequestCallback
import com.eightbitlab.rxbus.Bus
import com.hyphenate.chat.EMClient
import kotlin.jvm.internal.Ref

class DragToBlackCallback(
    private val fragment: ZanCommentListFragment,
    private val bean: Ref.ObjectRef<ActivityBean>
) : MyBaseHttpRequestCallback<SimpleResponse>() {
    override fun onLogicSuccess(t: SimpleResponse?) {
        super.onLogicSuccess(t)
        ToastUtil.showToast(fragment.mContext, "已拉黑")
        // Chat account ids are the user id with a "corgi" prefix
        EMClient.getInstance().contactManager()
            .addUserToBlackList("corgi" + bean.element?.userDetail?.userId, true)
        // Also deletes the local conversation with that user, including its messages.
        EMClient.getInstance().chatManager()
            .deleteConversation("corgi" + bean.element?.userDetail?.userId, true)
        // Other screens learn of the block through this event.
        Bus.send(DragToBlackEvent())
        // Reloads the recommendations from page 1 instead of removing a single item.
        fragment.setPage(1)
        fragment.getRecommend()
    }

    override fun onFinish() {
        super.onFinish()
    }
}

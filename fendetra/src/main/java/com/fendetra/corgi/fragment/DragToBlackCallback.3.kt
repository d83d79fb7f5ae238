package com.fendetra.corgi.fragment

import android.app.Activity
import com.fendetra.commonmodule.event.DragToBlackEvent
import com.fendetra.commonmodule.util.ToastUtil
import com.fendetra.commonmodule.bean.response.SimpleResponse
import com.fendetra.corgi.http.MyBaseHttpRequestCallback
import com.eightbitlab.rxbus.Bus
import com.hyphenate.chat.EMClient

class DragToBlackCallback(
    private val mActivity: Activity,
    private val mUserId: String
) : MyBaseHttpRequestCallback<SimpleResponse>() {

    /**
     * Blocks the user in chat and drops the conversation, both by the "corgi"-prefixed id, only
     * after the server accepts.
     */
    override fun onLogicSuccess(t: SimpleResponse?) {
        super.onLogicSuccess(t)
        ToastUtil.showToast(mActivity, "已拉黑")
        EMClient.getInstance().contactManager().addUserToBlackList("corgi$mUserId", true)
        EMClient.getInstance().chatManager().deleteConversation("corgi$mUserId", true)
        Bus.send(DragToBlackEvent())
    }

    override fun onFinish() {
        super.onFinish()
    }
}

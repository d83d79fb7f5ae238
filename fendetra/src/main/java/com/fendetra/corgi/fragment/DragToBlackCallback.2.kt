package com.fendetra.corgi.fragment

import android.app.Activity

import com.fendetra.commonmodule.event.DragToBlackEvent
import com.fendetra.commonmodule.http.MyBaseHttpRequestCallback
import com.fendetra.commonmodule.util.ToastUtil
import com.fendetra.commonmodule.bean.response.SimpleResponse
import com.eightbitlab.rxbus.Bus
import com.hyphenate.chat.EMClient

/**
 *@describe 拉黑之后回调
 */
class DragToBlackCallback(private val mActivity: Activity, private val mUserId: String)
    : MyBaseHttpRequestCallback<SimpleResponse>(){

    override fun onLogicSuccess(t: SimpleResponse?) {
        super.onLogicSuccess(t)
        ToastUtil.showToast(mActivity, "已拉黑")
        // The chat user name is the server user id prefixed with "corgi"; the blacklist entry and
        // the deleted conversation must use that same name.
        EMClient.getInstance().contactManager().addUserToBlackList("corgi$mUserId", true)
        EMClient.getInstance().chatManager().deleteConversation("corgi$mUserId", true)
        // Sent only after the chat-side blacklist and deletion calls, so listeners see the updated
        // state.
        Bus.send(DragToBlackEvent())
    }

    override fun onFinish() {
        super.onFinish()
    }


}

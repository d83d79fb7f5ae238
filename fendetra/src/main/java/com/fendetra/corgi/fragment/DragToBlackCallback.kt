package com.fendetra.corgi.fragment

import android.app.Activity
import com.fendetra.commonmodule.event.DragToBlackEvent
import com.fendetra.commonmodule.util.ToastUtil
import com.fendetra.corgi.bean.response.SimpleResponse
import com.fendetra.corgi.http.MyBaseHttpRequestCallback
import com.eightbitlab.rxbus.Bus
import com.hyphenate.chat.EMClient

class DragToBlackCallback(private val activity: Activity, private val userId: String) :
    MyBaseHttpRequestCallback<SimpleResponse>() {
    override fun onLogicSuccess(t: SimpleResponse?) {
        super.onLogicSuccess(t)
        ToastUtil.showToast(activity, "已拉黑")
        // Chat IDs are the user ID prefixed with "corgi"; the blacklist entry and the conversation
        // deletion must both use that same form.
        EMClient.getInstance().contactManager()
            .addUserToBlackList("corgi$userId", true)
        EMClient.getInstance().chatManager().deleteConversation("corgi$userId", true)
        Bus.send(DragToBlackEvent())
    }


    override fun onFinish() {
        super.onFinish()
    }
}

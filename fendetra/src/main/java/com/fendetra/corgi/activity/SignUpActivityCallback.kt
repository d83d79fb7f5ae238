/*
 * Handles a sign-up request that passed the server's logic check. It sends the activity's creator
 * a chat message tagged with status 0 and the activity details, and it caches the creator's name
 * and avatar. It then sets the local sign-up status to 0, broadcasts SignStatusChangeEvent,
 * refreshes the screen and opens SignUpSuccessActivity. Failures show the server's message as a
 * toast.
 */
package com.fendetra.corgi.activity

import com.fendetra.commonmodule.bean.response.SimpleResponse
import com.fendetra.corgi.event.SignStatusChangeEvent
import com.fendetra.corgi.http.MyBaseHttpRequestCallback
import com.fendetra.commonmodule.util.AppUtils
import com.fendetra.commonmodule.util.PreferencesUtils
import com.fendetra.commonmodule.util.ToastUtil
import com.eightbitlab.rxbus.Bus
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMMessage

import org.jetbrains.anko.startActivity

class SignUpActivityCallback(val activity: ActivityDetailActivity) :
        MyBaseHttpRequestCallback<SimpleResponse>() {
    override fun onLogicSuccess(t: SimpleResponse) {
        super.onLogicSuccess(t)
        // The recipient is corgi plus the creator's userId, the same scheme the sign-out callback
        // uses.
        val message = EMMessage.createTxtSendMessage("我想参加你发布的这个活动：" + activity.mDetail.title,
                "corgi" + activity.mDetail.userDetail?.userId)
        PreferencesUtils.putString(activity.mContext, "usercorgi" + activity.mDetail.userDetail?.userId + "nickname", activity.mDetail.userDetail?.nickname)
        PreferencesUtils.putString(activity.mContext, "usercorgi" + activity.mDetail.userDetail?.userId + "avatar", AppUtils.fetchUserAvatar(activity.mContext!!, activity.mDetail.userDetail))
        message.setAttribute("nickname", activity.mApplication.userInfo.nickname)
        message.setAttribute("avatarUrl", activity.mApplication.userAvatar)
        message.setAttribute("activity", 1)
        message.setAttribute("status", 0)
        message.setAttribute("title", activity.mDetail.title)
        message.setAttribute("desc", activity.mDetail.content)
        // The picture attribute follows the sign-out message: the first picture URL, or an empty
        // string when there are none.
        if (activity.mDetail.pics != null && activity.mDetail.pics!!.size > 0) {
            message.setAttribute("picUrl", activity.mDetail.pics!![0].picUrl)
        } else {
            message.setAttribute("picUrl", "")
        }
        message.setAttribute("aId", activity.mDetail.id)
        message.chatType = EMMessage.ChatType.Chat
        // This is attached before sendMessage so that SignUpMessageCallback receives the result.
        message.setMessageStatusCallback(SignUpMessageCallback(this, message))
        EMClient.getInstance().chatManager().sendMessage(message)
        // The status is set before the event is posted and before refreshGoMainUI; sign-out posts
        // its event before sending.
        activity.mDetail.signUpStatus = 0
        Bus.send(SignStatusChangeEvent())
        activity.refreshGoMainUI()
        activity.startActivity<SignUpSuccessActivity>()
    }

    /**
     * msg may be null and is passed to the toast unchanged.
     */
    override fun onFailure(errorCode: Int, msg: String?) {
        super.onFailure(errorCode, msg)
        ToastUtil.showToast(activity.mContext, msg)
    }

}

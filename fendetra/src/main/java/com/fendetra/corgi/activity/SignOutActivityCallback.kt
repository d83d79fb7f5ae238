/*
 * Handles a successful sign-out request from ActivityDetailActivity. It sends the activity's
 * creator a chat notice carrying status 3 and the activity details, and it caches the creator's
 * name and avatar in preferences. It then broadcasts SignStatusChangeEvent and marks the detail as
 * not signed up before refreshing the screen. SignOutMessageCallback records the message id once
 * the send succeeds.
 */
package com.fendetra.corgi.activity

import com.fendetra.commonmodule.bean.response.SimpleResponse
import com.fendetra.corgi.event.SignStatusChangeEvent
import com.fendetra.corgi.http.MyBaseHttpRequestCallback
import com.fendetra.commonmodule.util.AppUtils
import com.fendetra.commonmodule.util.PreferencesUtils
import com.eightbitlab.rxbus.Bus
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMMessage

class SignOutActivityCallback(val activity: ActivityDetailActivity) :
        MyBaseHttpRequestCallback<SimpleResponse>() {
    override fun onSuccess(t: SimpleResponse) {
        super.onSuccess(t)
        // The recipient is corgi followed by the creator's userId; a null userDetail makes that
        // corginull.
        val message = EMMessage.createTxtSendMessage("对方取消了报名:" + activity.mDetail.title,
                "corgi" + activity.mDetail.userDetail?.userId)
        // Keys take the form usercorgi<id>nickname and usercorgi<id>avatar; mContext must be
        // non-null or the !! throws.
        PreferencesUtils.putString(activity.mContext, "usercorgi" + activity.mDetail.userDetail?.userId + "nickname", activity.mDetail.userDetail?.nickname)
        PreferencesUtils.putString(activity.mContext, "usercorgi" + activity.mDetail.userDetail?.userId + "avatar", AppUtils.fetchUserAvatar(activity.mContext!!, activity.mDetail.userDetail))
        message.setAttribute("nickname", activity.mApplication.userInfo.nickname)
        message.setAttribute("avatarUrl", activity.mApplication.userAvatar)
        message.setAttribute("activity", 1)
        message.setAttribute("status", 3)
        message.setAttribute("title", activity.mDetail.title)
        message.setAttribute("desc", activity.mDetail.content)
        // Only the first picture's URL is sent, and an empty string is sent when pics is null or
        // empty.
        if (activity.mDetail.pics != null && activity.mDetail.pics!!.size > 0) {
            message.setAttribute("picUrl", activity.mDetail.pics!![0].picUrl)
        } else {
            message.setAttribute("picUrl", "")
        }
        message.setAttribute("aId", activity.mDetail.id)
        // The status callback is set before sendMessage so the send result reaches
        // SignOutMessageCallback.
        message.setMessageStatusCallback(SignOutMessageCallback(this, message))
        message.chatType = EMMessage.ChatType.Chat
        Bus.send(SignStatusChangeEvent())
        EMClient.getInstance().chatManager().sendMessage(message)
        // The -1 status is written before refreshGoMainUI runs.
        activity.mDetail.signUpStatus = -1
        activity.refreshGoMainUI()
    }

}

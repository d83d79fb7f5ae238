/*
 * Handles the signed-up people list that is fetched after an activity is deleted. Through the
 * parent callback's activity, it sends each listed user a chat text message about the deletion,
 * with custom attributes describing the activity. It also caches each user's nickname and avatar
 * in preferences, then closes the detail screen.
 */
package com.fendetra.corgi.activity

import com.fendetra.corgi.bean.response.UserListResponse
import com.fendetra.corgi.http.MyBaseHttpRequestCallback
import com.fendetra.corgi.util.AppUtils
import com.fendetra.commonmodule.util.PreferencesUtils
import com.fendetra.commonmodule.util.ToastUtil
import com.hyphenate.chat.EMClient

internal class ActivityDetailDeleteMessageCallback(private val parent: ActivityDetailDeleteCallback) : MyBaseHttpRequestCallback<UserListResponse>() {

    override fun onLogicSuccess(t: UserListResponse?) {
        super.onLogicSuccess(t)
        val data = t?.data
        // A null or empty list sends no messages, but the screen still finishes below.
        if (data != null && data.isNotEmpty()) {
            for (item in data) {
                // The recipient and the preference keys are built from the user id: userId 42
                // gives recipient "corgi42" and keys "usercorgi42nickname" and
                // "usercorgi42avatar".
                val message = com.hyphenate.chat.EMMessage.createTxtSendMessage("对方删除了活动:" + parent.activity.mDetail.title, "corgi" + item.userId)
                PreferencesUtils.putString(parent.activity.mContext, "usercorgi" + item.userId + "nickname", item.nickname)
                PreferencesUtils.putString(parent.activity.mContext, "usercorgi" + item.userId + "avatar", AppUtils.fetchUserAvatar(parent.activity.mContext!!, item))
                message.setAttribute("nickname", parent.activity.mApplication.getUserInfo().nickname)
                message.setAttribute("avatarUrl", parent.activity.mApplication.getUserAvatar())
                message.setAttribute("activity", 5)
                message.setAttribute("status", 0)
                message.setAttribute("title", parent.activity.mDetail.title)
                message.setAttribute("desc", parent.activity.mDetail.content)
                val pics = parent.activity.mDetail.pics
                // Only the first picture is attached; with no pictures, picUrl is sent as an empty
                // string rather than left out.
                if (pics != null && pics.size > 0) {
                    message.setAttribute("picUrl", pics[0].picUrl)
                } else {
                    message.setAttribute("picUrl", "")
                }
                message.setAttribute("aId", parent.activity.mDetail.id)
                message.setChatType(com.hyphenate.chat.EMMessage.ChatType.Chat)
                EMClient.getInstance().chatManager().sendMessage(message)
            }
        }
        // Reached on every successful reply, whatever the list holds; on failure only a toast is
        // shown and the screen stays open.
        parent.activity.finish()
    }

    override fun onFailure(errorCode: Int, msg: String?) {
        super.onFailure(errorCode, msg)
        ToastUtil.showToast(parent.activity.mContext, msg)
    }

}

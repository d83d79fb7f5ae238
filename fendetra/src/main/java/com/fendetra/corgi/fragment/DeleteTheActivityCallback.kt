/*
 * Handles the server reply to deleting the whole activity. On success it posts a delete event,
 * then sends each returned user a chat text message about the deletion and stores that user's
 * nickname and avatar in preferences. After that it finishes the host activity. On failure it only
 * shows the server message as a toast.
 */
package com.fendetra.corgi.fragment

import com.fendetra.commonmodule.bean.response.UserListResponse
import com.fendetra.commonmodule.event.DeleteImageEvent
import com.fendetra.commonmodule.util.AppUtils
import com.fendetra.commonmodule.util.PreferencesUtils
import com.fendetra.commonmodule.util.ToastUtil
import com.fendetra.corgi.http.MyBaseHttpRequestCallback
import com.eightbitlab.rxbus.Bus
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMMessage

class DeleteTheActivityCallback(private val fragment: NormalActivityFragment) : MyBaseHttpRequestCallback<UserListResponse>() {

        override fun onLogicSuccess(t: UserListResponse?) {
            super.onLogicSuccess(t)
            val data = t?.data
            Bus.send(DeleteImageEvent(2))
            // A null or empty user list skips all messaging, but the activity is still finished
            // below.
            if (data != null && data.isNotEmpty()) {

                // Tell every listed user by chat message that the activity was deleted
                for (user in data) {
                    // Each recipient's chat id is the user id with a fixed "corgi" prefix,
                    // matching how the sender id is built further down.
                    val message = EMMessage.createTxtSendMessage("对方删除了活动:${fragment.mDetail!!.title}", "corgi" + user!!.userId.toString())
                    // Nickname and avatar are cached under keys built from the same prefixed user
                    // id.
                    PreferencesUtils.putString(fragment!!.mActivity, "usercorgi${user.userId}nickname", user.nickname)
                    PreferencesUtils.putString(fragment!!.mActivity, "usercorgi${user.userId}avatar", AppUtils.fetchUserAvatar(fragment!!.mActivity!!, user))
                    // The sender's own nickname and avatar are sent as attributes and are null
                    // when the application or its user info is missing.
                    message.setAttribute("nickname", this.fragment?.mApplication?.userInfo?.nickname)
                    message.setAttribute("avatarUrl", this.fragment?.mApplication?.userAvatar)
                    message.setAttribute("activity", 5)
                    message.setAttribute("status", 0)
                    message.setAttribute("title", fragment.mDetail!!.title)
                    message.setAttribute("desc", fragment.mDetail!!.content)
                    // Only the first picture is sent; with no pictures picUrl is set to an empty
                    // string, so the attribute is always present.
                    if (fragment.mDetail!!.pics != null && fragment.mDetail!!.pics!!.size > 0) {
                        message.setAttribute("picUrl", fragment.mDetail!!.pics!!.get(0).picUrl)
                    } else {
                        message.setAttribute("picUrl", "")
                    }
                    message.setAttribute("aId", fragment.mDetail!!.id)


                    // The sender id is the stored userId with the same prefix as the recipients.
                    message.from = "corgi" + PreferencesUtils.getString(fragment.mActivity, "userId")
                    message.chatType = EMMessage.ChatType.Chat
                    EMClient.getInstance().chatManager().sendMessage(message)
                }

            }
            // This runs on every success, including when no user was notified.
            fragment.mActivity?.finish()
        }

        override fun onFailure(errorCode: Int, msg: String?) {
            super.onFailure(errorCode, msg)
            ToastUtil.showToast(fragment.mActivity, msg)
        }
    }

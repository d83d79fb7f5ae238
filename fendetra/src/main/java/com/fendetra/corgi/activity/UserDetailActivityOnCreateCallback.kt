/*
 * Handles the result of a LiaoCallBack for UserDetailActivity. On success and on failure it shows
 * a toast and then opens ChatMainActivity with the viewed user, so the chat screen opens either
 * way.
 */
package com.fendetra.corgi.activity

import com.fendetra.commonmodule.util.AppUtils
import com.fendetra.commonmodule.util.LiaoCallBack
import com.fendetra.commonmodule.util.ToastUtil

import org.jetbrains.anko.startActivity

class UserDetailActivityOnCreateCallback(private val activity: UserDetailActivity) : LiaoCallBack() {
    override fun success() {
        ToastUtil.showToast(activity.mContext,"已撩")
        // The chat id is mUserId with "corgi" in front, so mUserId 42 gives "corgi42".
        // activity.mContext must be non-null here, or the !! throws before the chat starts.
        activity.startActivity<ChatMainActivity>(
                "userId" to "corgi${activity.mUserId}",
                "userNickname" to "${activity.mUserBean?.nickname ?: "无"}",
                "userNickname" to "${activity.mUserBean?.nickname ?: ""}",
                "extra_user_avatar" to AppUtils.fetchUserAvatar(activity.mContext!!, activity.mUserBean)
        )
    }

    override fun fail(s: String) {
        // Shows the message s that came with the failure, then opens the same chat as success().
        ToastUtil.showToast(activity.mContext, s)
        activity.startActivity<ChatMainActivity>(
                "userId" to "corgi${activity.mUserId}",
                "userNickname" to "${activity.mUserBean?.nickname ?: "无"}",
                "userNickname" to "${activity.mUserBean?.nickname ?: ""}",
                "extra_user_avatar" to AppUtils.fetchUserAvatar(activity.mContext!!, activity.mUserBean)
        )
    }
}

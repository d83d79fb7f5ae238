/*
 * Click handler that opens a chat with the viewed user. When profile data has loaded, it first
 * caches that user's id, nickname and avatar in DemoHelper.
 */
package com.fendetra.corgi.activity

import android.view.View

import com.fendetra.commonmodule.util.AppUtils
import com.fendetra.corgi.util.DemoHelper

import org.jetbrains.anko.startActivity

internal class UserDetailChatClickListener(private val activity: UserDetailActivity) :(View?)->Unit{
    override fun invoke(v: View?) {
        //如果资料接口成功，则更新环信用户缓存信息
        activity.mUserBean?.apply {
            // Skipped when mUserBean is null, so the cache is written only from loaded profile
            // data. mContext must be non-null here.
            DemoHelper.getInstance().saveUser(userId,nickname,AppUtils.fetchUserAvatar(activity.mContext!!,this))
        }
        //聊天
        activity.startActivity<ChatMainActivity>("userId" to "corgi${activity.mUserId}",
                "userNickname" to "${activity.mUserBean?.nickname ?: "无"}",
                "extra_user_avatar" to AppUtils.fetchUserAvatar(activity.mContext!!,activity.mUserBean))
    }
}

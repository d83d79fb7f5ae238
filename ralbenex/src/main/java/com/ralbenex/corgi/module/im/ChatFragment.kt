package com.ralbenex.corgi.module.im

import android.os.Bundle
import android.view.View
import com.hyphenate.chat.EMMessage
import com.therouter.TheRouter
import com.ralbenex.corgi.module.basic.provider.IUserPageProvider
import com.ralbenex.corgi.module.basic.repository.UserRepo
import com.ralbenex.libs.util.toast
import com.ralbenex.service.easemob.extensions.toAppUserId

/**
 * 聊天消息界面：the library chat fragment over EMMessage, with this app's sender attributes,
 * black-list notices, error toasts and avatar navigation.
 */
class ChatFragment : com.ralbenex.libs.im.fragment.ChatFragment<EMMessage>() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        when {
            isToBlackUser -> toast(requireContext(), "你已将对方拉黑")
            isBeBlackUser -> toast(requireContext(), "对方已将你拉黑")
        }
    }

    /**
     * Every row shows the sender's avatar and name from the message itself, so both travel with
     * each message.
     */
    override fun onAddMessageAttrsBeforeSend(message: EMMessage) {
        message.setAttribute("avatarUrl", UserRepo.avatarUrl)
        message.setAttribute("nickname", UserRepo.nickname)
    }

    override fun onChattingError(errorCode: Int, errorMessage: String) {
        super.onChattingError(errorCode, errorMessage)
        context?.let { toast(it, errorMessage) }
    }

    /** The helper has no user page; everyone else's avatar opens theirs. */
    override fun onUserAvatarClick(username: String?) {
        if (isCorgiHelper || username.isNullOrEmpty()) return
        TheRouter.get(IUserPageProvider::class.java)?.start2UserIndexByChat(username.toAppUserId())
    }
}

/*
 * Single lazily created entry point to the IM client. init configures and starts the client, sets
 * up the notifier and registers one message listener; login and the manager properties then work
 * against that client. Each manager and service property is looked up again on every access rather
 * than cached. The app registers an OnAppProvider to feed user data to the IM layer.
 */
package com.ralbenex.service.easemob

import android.content.Context
import com.hyphenate.chat.EMChatManager
import com.hyphenate.chat.EMChatRoomManager
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMContactManager
import com.hyphenate.chat.EMGroupManager
import com.hyphenate.chat.EMOptions
import com.ralbenex.service.easemob.extensions.toImUserId
import com.ralbenex.service.easemob.impl.LoginCallbackImpl
import com.ralbenex.service.easemob.impl.MessageListenerImpl
import com.ralbenex.service.easemob.service.CorgiImHelperService
import com.ralbenex.service.easemob.service.CorgiImMatchService
import com.ralbenex.service.easemob.service.CorgiImMessageService
import com.ralbenex.service.easemob.service.CorgiImUserService

/**
 * 环信 IM 入口：初始化、登录登出，以及各管理器和业务服务
 */
class CorgiIM private constructor() {

    companion object {
        private const val APP_KEY = "YOUR_EASEMOB_APP_KEY"

        /**
         * SYNCHRONIZED lazy creation yields one instance even when first reached from several
         * threads.
         */
        val get: CorgiIM by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { CorgiIM() }
    }

    /**
     * App 提供当前用户信息、按 id 取用户资料、弹出匹配提示
     */
    interface OnAppProvider : CorgiImAppInfo {
        fun onGetUserInfo(userId: String, success: (avatar: String, nickname: String) -> Unit)

        fun onShowMatchWindow(userId: String, avatar: String, nickname: String, state: Int)
    }

    /**
     * Stays null until setAppProvider runs, so appProvider can return null.
     */
    private var provider: OnAppProvider? = null
    private var messageListener: MessageListenerImpl? = null

    val appProvider: OnAppProvider?
        get() = provider

    val chatClient: EMClient
        get() = EMClient.getInstance()

    val chatManager: EMChatManager
        get() = chatClient.chatManager()

    val contactManager: EMContactManager
        get() = chatClient.contactManager()

    val groupManager: EMGroupManager
        get() = chatClient.groupManager()

    val chatroomManager: EMChatRoomManager
        get() = chatClient.chatroomManager()

    val matchService: CorgiImMatchService
        get() = CorgiImMatchService.instance

    val messageService: CorgiImMessageService
        get() = CorgiImMessageService.instance

    val userService: CorgiImUserService
        get() = CorgiImUserService.instance

    val helperService: CorgiImHelperService
        get() = CorgiImHelperService.instance

    fun setAppProvider(provider: OnAppProvider) {
        this.provider = provider
    }

    /**
     * 初始化 SDK 和消息通知；消息监听（同时注册连接、会话等监听）只注册一次
     */
    fun init(context: Context) {
        val options = EMOptions().apply {
            appKey = APP_KEY
            // With autoLogin on, the client can restore the previous session during init.
            autoLogin = true
            setAutoDownloadThumbnail(true)
            // Read and delivery acknowledgements are both turned off.
            requireAck = false
            requireDeliveryAck = false
        }
        chatClient.init(context, options)
        // The notifier is created alongside the client so incoming messages can raise reminders.
        EaseMob.get.init(context)
        // The null check keeps repeated init calls from adding a second listener, so each message
        // is handled once.
        if (messageListener == null) messageListener = MessageListenerImpl().also { chatManager.addMessageListener(it) }
    }

    /**
     * 以 IM 账号登录，账号即 IM 用户名
     */
    fun login(userId: String) {
        val imUserId = userId.toImUserId()
        // Logging in again as the current user does nothing.
        if (chatClient.currentUser == imUserId) return
        // A different logged-in user is logged out first, so only one account is active.
        if (chatClient.currentUser.isNotEmpty()) chatClient.logout(true)
        // The result arrives through LoginCallbackImpl rather than a return value.
        chatClient.login(imUserId, imUserId, LoginCallbackImpl())
    }

    fun logout() {
        chatClient.logout(true)
    }
}

/*
 * Handles received and recalled chat messages, and at construction registers six other listener
 * implementations with the managers reached through CorgiIM. For each received message it reads
 * the "type" extension. When the sender passes isAdmin and the type is "406" or "407", it asks the
 * app provider for that user's avatar and nickname, saves a match record and may show a match
 * window. Every received message, whether from an admin or not, then goes to the EaseMob notifier.
 * Each recalled message becomes a text placeholder that is saved locally.
 */
package com.ralbenex.service.easemob.impl

import com.hyphenate.EMChatRoomChangeListener
import com.hyphenate.EMConnectionListener
import com.hyphenate.EMContactListener
import com.hyphenate.EMConversationListener
import com.hyphenate.EMGroupChangeListener
import com.hyphenate.EMMessageListener
import com.hyphenate.EMMultiDeviceListener
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMMessage
import com.hyphenate.chat.EMTextMessageBody
import com.ralbenex.libs.util.logger.LogLevel
import com.ralbenex.libs.util.logger.getSimpleClassName
import com.ralbenex.libs.util.logger.isIgnorable
import com.ralbenex.libs.util.logger.log
import com.ralbenex.service.easemob.CorgiIM
import com.ralbenex.service.easemob.EaseMob
import com.ralbenex.service.easemob.extensions.isAdmin
import kotlin.math.abs

class MessageListenerImpl : EMMessageListener {
    /**
     * These listeners are created along with this object, and the init block registers them at
     * once, so they receive events as soon as a MessageListenerImpl is built.
     */
    private var chatRoomListener: EMChatRoomChangeListener = ChatRoomChangeListenerImpl()
    private var contactListener: EMContactListener = ContactListenerImpl()
    private var conversationListener: EMConversationListener = ConversationListenerImpl()
    private var connectionListener: EMConnectionListener = ConnectionListenerImpl()
    private var multiDeviceListener: EMMultiDeviceListener = MultiDeviceListenerImpl()
    private var groupChangeListener: EMGroupChangeListener = GroupChangeListenerImpl()

    init {
        CorgiIM.get.chatroomManager.addChatRoomChangeListener(chatRoomListener)
        CorgiIM.get.contactManager.setContactListener(contactListener)
        CorgiIM.get.chatManager.addConversationListener(conversationListener)
        CorgiIM.get.chatClient.addConnectionListener(connectionListener)
        CorgiIM.get.chatClient.addMultiDeviceListener(multiDeviceListener)
        CorgiIM.get.groupManager.addGroupChangeListener(groupChangeListener)
    }

    override fun onMessageReceived(messages: List<EMMessage>) {
        val caller = Thread.currentThread().stackTrace.firstOrNull { !it.isIgnorable() }
        log(LogLevel.DEBUG, caller?.getSimpleClassName() ?: "", "MessageListenerImpl[onMessageReceived]\n收到${messages.size}条消息", null)

        messages.forEach { message ->
            val type = message.ext()["type"].toString()
            val from = message.from

            // 管理员消息处理
            if (from.isAdmin()) {
                when (type) {
                    "406" -> { // 被匹配
                        val matchCaller = Thread.currentThread().stackTrace.firstOrNull { !it.isIgnorable() }
                        log(LogLevel.DEBUG, matchCaller?.getSimpleClassName() ?: "", "MessageListenerImpl[onMessageReceived]\n收到[被匹配]消息：ext:${message.ext()}", null)
                        val userId = message.ext()["userId"].toString()
                        // Saving and showing the window both happen inside the provider's
                        // user-info callback. If appProvider is null, nothing is saved or shown,
                        // but the message is still passed to the notifier below.
                        CorgiIM.get.appProvider?.onGetUserInfo(userId) { avatar, nickname ->
                            CorgiIM.get.matchService.saveMatchMessage(userId, nickname, false)
                            // 只为 5 分钟内的消息弹出匹配窗口
                            if (abs(System.currentTimeMillis() - message.msgTime) < 300000L) {
                                // The age test uses abs, so a timestamp ahead of the local clock
                                // counts the same as one behind it. It is measured when the
                                // callback runs, not on arrival. For example, 240000 ms passes the
                                // 300000 ms limit and 360000 ms fails it. The window receives 3 in
                                // this branch.
                                CorgiIM.get.appProvider?.onShowMatchWindow(userId, avatar, nickname, 3)
                            }
                        }
                    }
                    "407" -> { // 互相匹配
                        val matchCaller = Thread.currentThread().stackTrace.firstOrNull { !it.isIgnorable() }
                        log(LogLevel.DEBUG, matchCaller?.getSimpleClassName() ?: "", "MessageListenerImpl[onMessageReceived]\n收到[互相匹配]消息：ext:${message.ext()}", null)
                        val userId = message.ext()["userId"].toString()
                        CorgiIM.get.appProvider?.onGetUserInfo(userId) { avatar, nickname ->
                            CorgiIM.get.matchService.saveMatchMessage(userId, nickname, true)
                            // 只为 5 分钟内的消息弹出匹配窗口
                            if (abs(System.currentTimeMillis() - message.msgTime) < 300000L) {
                                // This follows the same flow as "406", except that the match
                                // record is saved with true and the window receives 2 instead of
                                // 3.
                                CorgiIM.get.appProvider?.onShowMatchWindow(userId, avatar, nickname, 2)
                            }
                        }
                    }
                }
            }

            // 消息通知
            EaseMob.get.notifier?.notify(message)
            // Both notifier calls run for every received message and are skipped when notifier is
            // null.
            EaseMob.get.notifier?.vibrateAndPlayTone(message)

        }
    }

    /**
     * Each placeholder is created as a received text message. It copies the recalled message's
     * direction, sender, recipient, send time and chat type, and is then stored through
     * saveMessage.
     */
    override fun onMessageRecalled(messages: List<EMMessage>) {
        messages.forEach { message ->
            val recallMessage = EMMessage.createReceiveMessage(EMMessage.Type.TXT)
            recallMessage.addBody(EMTextMessageBody("撤回了一条消息"))
            recallMessage.setDirection(message.direct())
            recallMessage.from = message.from
            recallMessage.to = message.to
            recallMessage.isUnread = false
            recallMessage.msgTime = message.msgTime
            // The placeholder's server time and local time are both set to the recalled message's
            // send time.
            recallMessage.setLocalTime(message.msgTime)
            recallMessage.chatType = message.chatType
            // These extension attributes mark the placeholder as a recall and record who recalled
            // it.
            recallMessage.setAttribute("message_recall", true)
            recallMessage.setAttribute("message_recaller", message.recaller)
            // The "type" is 701 when the recalled message had SEND direction and 702 for any other
            // direction.
            recallMessage.setAttribute("type", if (message.direct() == EMMessage.Direct.SEND) 701 else 702)
            // Together with isUnread set to false, this stores the placeholder as a completed
            // message that has already been read.
            recallMessage.setStatus(EMMessage.Status.SUCCESS)

            EMClient.getInstance().chatManager().saveMessage(recallMessage)
        }
    }
}

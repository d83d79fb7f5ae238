/*
 * Builds and sends one-to-one text chat messages through the Hyphenate SDK, and edits stored
 * messages afterwards. Every public send method funnels into sendTextMessage. It stamps an integer
 * "type" attribute, the current user's avatar and nickname, and any extra attributes, then sets
 * addressing and registers a status callback that reports success or failure on the main thread.
 * The singleton holds no state of its own and reads the current user and chat manager from CorgiIM
 * on each call.
 */
package com.ralbenex.service.easemob.service

import android.os.Handler
import android.os.Looper
import com.hyphenate.EMCallBack
import com.hyphenate.chat.EMMessage
import com.ralbenex.libs.util.eventbus.Event
import com.ralbenex.libs.util.eventbus.EventBus
import com.ralbenex.libs.util.logger.LogLevel
import com.ralbenex.libs.util.logger.isIgnorable
import com.ralbenex.libs.util.logger.log
import com.ralbenex.libs.util.logger.simpleClassName
import com.ralbenex.service.easemob.CorgiIM
import com.ralbenex.service.easemob.database.IMDB
import com.ralbenex.service.easemob.database.entity.ConversationBean
import com.ralbenex.service.easemob.extensions.toImUserId
import org.json.JSONArray
import org.json.JSONObject
import java.util.HashMap
import kotlin.LazyThreadSafetyMode

class CorgiImMessageService private constructor() {

    companion object {
        /**
         * Lazily created under a lock, and the constructor is private, so this is the only
         * instance.
         */
        val instance: CorgiImMessageService by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            CorgiImMessageService()
        }
    }

    fun sendHello(toUserId: String, callback: (Boolean) -> Unit) {
        val imUserId = toImUserId(toUserId)
        // If appProvider is null, nothing is saved or sent and callback is never invoked. The
        // conversation row stores the recipient's avatar and nickname, while the message itself
        // carries the current user's.
        CorgiIM.Companion.get.appProvider?.onGetUserInfo(toUserId) { avatar, nickname ->
            IMDB.saveConversation(ConversationBean(imUserId, toUserId, avatar, nickname))
            sendTextMessage(
                type = 801,
                toUserId = imUserId,
                avatar = CorgiIM.Companion.get.appProvider?.currentUserAvatar ?: "",
                nickname = CorgiIM.Companion.get.appProvider?.currentUserNickname ?: "",
                content = "撩一下",
                callback = callback
            )
        }
    }

    private fun updateRepliedHello(message: EMMessage) {
        // Sets hasBack to true and persists it through updateMessage, so the stored copy records
        // that a reply was sent.
        message.setAttribute("hasBack", true)
        CorgiIM.Companion.get.chatManager.updateMessage(message)
    }

    fun replyHello(message: EMMessage) {
        val from = message.from
        // Replies to message.from as it is, with no toImUserId conversion.
        sendTextMessage(
            type = 802,
            toUserId = from,
            avatar = CorgiIM.Companion.get.appProvider?.currentUserAvatar ?: "",
            nickname = CorgiIM.Companion.get.appProvider?.currentUserNickname ?: "",
            content = "回撩"
        ) {
            // Only a successful send marks the original and posts the refresh event. On failure
            // nothing is changed.
            if (it) {
                updateRepliedHello(message)
                EventBus.post(Event.RefreshCurrentChatToLatest())
            }
        }
    }

    fun updateFlashPhotoMessage(message: EMMessage) {
        // The direction picks the peer. A sent message's conversation is keyed by `to`, a received
        // one by `from`.
        val conversation = message.direct() == EMMessage.Direct.SEND
        val conversationId = if (conversation) message.to else message.from
        // If the conversation or the message is not found, nothing is updated. Otherwise the type
        // attribute becomes 704 and is saved.
        CorgiIM.Companion.get.chatManager.getConversation(conversationId)?.getMessage(message.msgId, true)?.also {
            it.setAttribute("type", 704)
            CorgiIM.Companion.get.chatManager.updateMessage(it)
        }
    }

    fun sendFlashPhotoMessage(
        url: String,
        path: String,
        toUserId: String,
        callback: (Boolean) -> Unit
    ) {
        // The remote url and local path travel as the picUrl and localUrl attributes, alongside
        // type 703.
        sendTextMessage(
            type = 703,
            toUserId = toUserId,
            avatar = CorgiIM.Companion.get.appProvider?.currentUserAvatar ?: "",
            nickname = CorgiIM.Companion.get.appProvider?.currentUserNickname ?: "",
            content = "[闪照]",
            attrs = hashMapOf("picUrl" to url, "localUrl" to path),
            callback = callback
        )
    }

    fun sendDynamicMessage(toUserId: String, attrs: HashMap<String, Any>, callback: (Boolean) -> Unit) {
        // No type is passed, so the default 0 applies and no "type" attribute is set.
        sendTextMessage(
            toUserId = toImUserId(toUserId),
            avatar = CorgiIM.Companion.get.appProvider?.currentUserAvatar ?: "",
            nickname = CorgiIM.Companion.get.appProvider?.currentUserNickname ?: "",
            content = "分享一个有意思的动态",
            attrs = attrs,
            callback = callback
        )
    }

    /**
     * Public, so callers outside this class can stamp their own messages with the same avatarUrl
     * and nickname keys.
     */
    fun addAttrsBeforeSend(message: EMMessage, avatar: String, nickname: String) {
        message.setAttribute("avatarUrl", avatar)
        message.setAttribute("nickname", nickname)
    }

    private fun sendTextMessage(
        type: Int = 0,
        toUserId: String,
        fromUserId: String = CorgiIM.Companion.get.appProvider?.currentUserId?.let { toImUserId(it) } ?: "",
        avatar: String,
        nickname: String,
        content: String,
        attrs: HashMap<String, Any> = hashMapOf(),
        callback: (Boolean) -> Unit
    ) {
        val message = EMMessage.createTextSendMessage(content, toUserId)
        // The default 0 means the attribute is left absent rather than set to 0.
        if (type > 0) {
            message.setAttribute("type", type)
        }
        addAttrsBeforeSend(message, avatar, nickname)
        // Applied after type, avatar and nickname, so a matching key overrides them. For example,
        // attrs "type" to 5 replaces 703. Values of any type not listed are silently dropped.
        attrs.forEach { (k, v) ->
            when (v) {
                is String -> message.setAttribute(k, v)
                is Int -> message.setAttribute(k, v)
                is Boolean -> message.setAttribute(k, v)
                is JSONArray -> message.setAttribute(k, v)
                is JSONObject -> message.setAttribute(k, v)
                is Long -> message.setAttribute(k, v)
                is Double -> message.setAttribute(k, v)
                is Float -> message.setAttribute(k, v)
            }
        }
        message.to = toUserId
        message.from = fromUserId
        message.chatType = EMMessage.ChatType.Chat
        // Registered before sendMessage so that the status reported for this send reaches this
        // callback.
        message.messageStatusCallback = object : EMCallBack {
            override fun onSuccess() {
                // tag is taken from the first stack frame outside the logger
                val element = Thread.currentThread().stackTrace.firstOrNull { !it.isIgnorable() }
                log(LogLevel.DEBUG, element?.simpleClassName ?: "", "sendTextMessage -> success", null)
                // Posting to the main looper means callback runs on the main thread, whichever
                // thread reports the status.
                Handler(Looper.getMainLooper()).post { callback.invoke(true) }
            }

            override fun onError(errorCode: Int, errorMessage: String) {
                val text = "sendTextMessage -> errorCode:$errorCode | errorMessage:$errorMessage"
                val element = Thread.currentThread().stackTrace.firstOrNull { !it.isIgnorable() }
                // Failures are logged at DEBUG level too, with the SDK's code and message.
                log(LogLevel.DEBUG, element?.simpleClassName ?: "", text, null)
                Handler(Looper.getMainLooper()).post { callback.invoke(false) }
            }
        }
        CorgiIM.Companion.get.chatManager.sendMessage(message)
    }
}

/*
 * Presenter that loads chat messages for the conversation held by the base presenter, from the
 * local database, from the chat SDK's server history, or by joining a chat room. Each operation is
 * a single call: it checks that a conversation is set, fetches data through the SDK, and reports
 * the result to the view on the UI thread. Server fetches fall back to the matching local load
 * when they fail. Results reach the view only while isActive() is true, and locally loaded pages
 * have their statuses normalised before they are shown.
 */
package com.ralbenex.corgi.module.im

import com.hyphenate.EMValueCallBack
import com.hyphenate.chat.EMChatRoom
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMConversation
import com.hyphenate.chat.EMCursorResult
import com.hyphenate.chat.EMMessage
import com.ralbenex.libs.im.enums.ConversationType
import com.ralbenex.libs.im.enums.MessageSearchDirection
import com.ralbenex.libs.im.presenter.ChatMessageListPresenter

internal class ChatMessageListPresenterImpl : ChatMessageListPresenter<EMMessage>() {

    // Messages that are neither sent nor failed are treated as failed
    private fun checkMessageStatus(messageList: List<EMMessage>) {
        if (messageList.isEmpty()) return
        for (message in messageList) {
            if (message.status() != EMMessage.Status.SUCCESS && message.status() != EMMessage.Status.FAIL) {
                message.setStatus(EMMessage.Status.FAIL)
            }
        }
    }

    override fun joinChatRoom(username: String) {
        // The chat room id is passed straight to the SDK. Both callbacks switch to the UI thread
        // before checking isActive(), so a view that closes while the request is pending is not
        // notified.
        EMClient.getInstance().chatroomManager().joinChatRoom(username, object : EMValueCallBack<EMChatRoom> {
            override fun onSuccess(value: EMChatRoom) {
                runOnUI {
                    if (isActive()) {
                        iView?.joinChatRoomSuccess()
                    }
                }
            }

            override fun onError(error: Int, errorMsg: String) {
                runOnUI {
                    if (isActive()) {
                        iView?.joinChatRoomFailed(error, errorMsg)
                    }

                }
            }
        })
    }

    override fun loadLocalMessages(pageSize: Int) {
        // Every public loader fails fast with this exception when no conversation is set, so each
        // later conversation?. call runs only if the field is still non-null.
        if (conversation == null) throw NullPointerException("should first set up with conversation")
        val messageList = mutableListOf<EMMessage>()
        conversation?.loadMoreMessageFromDB("", pageSize)?.let { messageList.addAll(it) }
        // An empty page triggers loadNoLocalMessage and returns early, so the success callback
        // never receives an empty list.
        if (messageList.isEmpty()) {
            if (isActive()) {
                runOnUI { iView?.loadNoLocalMessage() }
            }
            return
        }

        // Statuses are only rewritten when the presenter is active. An inactive presenter leaves
        // the loaded messages untouched and sends nothing to the view.
        if (isActive()) {
            checkMessageStatus(messageList)
            runOnUI { iView?.loadLocalMessageSuccess(messageList) }
        }
    }

    override fun loadMoreLocalMessages(messageId: String, pageSize: Int) {
        if (conversation == null) throw NullPointerException("should first set up with conversation")
        val messageList = mutableListOf<EMMessage>()
        // Same flow as loadLocalMessages, but the page is anchored at messageId and the empty case
        // reports that there are no more local messages.
        conversation?.loadMoreMessageFromDB(messageId, pageSize)?.let { messageList.addAll(it) }
        if (messageList.isEmpty()) {
            if (isActive()) {
                runOnUI { iView?.loadNoMoreLocalMessage() }
            }
            return
        }

        if (isActive()) {
            checkMessageStatus(messageList)
            runOnUI { iView?.loadMoreLocalMessageSuccess(messageList) }
        }
    }

    override fun loadMoreLocalHistoryMessages(
            messageId: String,
            pageSize: Int,
            direction: MessageSearchDirection
    ) {
        if (conversation == null) throw NullPointerException("should first set up with conversation")
        val messageList = mutableListOf<EMMessage>()
        // If messageId is not found, no search runs, the list stays empty, and the view is told
        // there are no more history messages.
        val message = conversation?.getMessage(messageId, true)
        if (message != null) {
            // The search starts one unit before the anchor's timestamp. For example, an anchor
            // with msgTime 1000 searches from 999 in the given direction. Unlike the other local
            // loaders, these results skip checkMessageStatus.
            conversation?.searchMessageFromDB(message.msgTime-1, pageSize, direction)?.let { messageList.addAll(it) }
        }

        if (isActive()) {
            runOnUI {
                if (messageList.isEmpty()) {
                    iView?.loadNoMoreLocalHistoryMessage()
                } else {
                    iView?.loadMoreLocalHistoryMessageSuccess(messageList, direction)
                }
            }
        }
    }

    override fun loadServerMessages(pageSize: Int) {
        if (conversation == null) throw NullPointerException("should first set up with conversation")
        val conversationId: String = conversation?.getConversationId() ?: ""
        // A null or unmatched conversation type falls back to Chat. This mapping is repeated in
        // loadMoreServerMessages, so a new type must be added in both places.
        val conversationType = when (conversation?.getConversationType()) {
            ConversationType.Chat -> EMConversation.EMConversationType.Chat
            ConversationType.GroupChat -> EMConversation.EMConversationType.GroupChat
            ConversationType.ChatRoom -> EMConversation.EMConversationType.ChatRoom
            ConversationType.HelpDesk -> EMConversation.EMConversationType.HelpDesk
            else -> EMConversation.EMConversationType.Chat
        }
        EMClient.getInstance().chatManager().asyncFetchHistoryMessage(
                conversationId,
                conversationType,
                pageSize,
                "",
                object : EMValueCallBack<EMCursorResult<EMMessage>> {
                    override fun onSuccess(value: EMCursorResult<EMMessage>) {
                        // After the server fetch succeeds, a page is reloaded from the local
                        // database and its return value is ignored. The view then receives the
                        // server cursor's data, and nothing at all if that data is null.
                        conversation?.loadMoreMessageFromDB("", pageSize)
                        runOnUI {
                            if (isActive()) {
                                value.data?.let {
                                    iView?.loadServerMessageSuccess(it)
                                }
                            }
                        }
                    }

                    override fun onError(error: Int, errorMsg: String) {
                        runOnUI {
                            if (isActive()) {
                                iView?.loadMessageFailed(error, errorMsg)
                                // On failure the view first gets the error and then the local
                                // page. loadLocalMessages runs here on the UI thread and repeats
                                // its own active check.
                                loadLocalMessages(pageSize)
                            }
                        }

                    }
                }
        )
    }

    override fun loadMoreServerMessages(messageId: String, pageSize: Int) {
        if (conversation == null) throw NullPointerException("should first set up with conversation")
        val conversationId: String = conversation?.getConversationId() ?: ""
        val conversationType = when (conversation?.getConversationType()) {
            ConversationType.Chat -> EMConversation.EMConversationType.Chat
            ConversationType.GroupChat -> EMConversation.EMConversationType.GroupChat
            ConversationType.ChatRoom -> EMConversation.EMConversationType.ChatRoom
            ConversationType.HelpDesk -> EMConversation.EMConversationType.HelpDesk
            else -> EMConversation.EMConversationType.Chat
        }
        EMClient.getInstance().chatManager().asyncFetchHistoryMessage(
                conversationId,
                conversationType,
                pageSize,
                messageId,
                object : EMValueCallBack<EMCursorResult<EMMessage>> {
                    override fun onSuccess(value: EMCursorResult<EMMessage>) {
                        // Same as loadServerMessages, except messageId is used both as the server
                        // cursor and as the local anchor.
                        conversation?.loadMoreMessageFromDB(messageId, pageSize)
                        runOnUI {
                            if (isActive()) {
                                value.data?.let {
                                    iView?.loadMoreServerMessageSuccess(it)
                                }
                            }
                        }
                    }

                    override fun onError(error: Int, errorMsg: String) {
                        runOnUI {
                            if (isActive()) {
                                iView?.loadMessageFailed(error, errorMsg)
                                // The fallback keeps the same anchor, so the view receives the
                                // local page that follows messageId, or loadNoMoreLocalMessage if
                                // there is none.
                                loadMoreLocalMessages(messageId, pageSize)
                            }
                        }
                    }
                }
        )
    }

    override fun refreshCurrentConversation() {
        if (conversation == null) throw NullPointerException("should first set up with conversation")
        // Messages are marked read before the full list is read, and that list is taken before
        // posting to the UI thread.
        conversation?.markAllMessagesAsRead()
        val messageList = conversation?.getAllMessage()
        if (isActive()) {
            runOnUI {
                messageList?.let {
                    iView?.refreshCurrentConversationSuccess(it, false)
                }
            }
        }
    }

    override fun refreshToLatest() {
        if (conversation == null) throw NullPointerException("should first set up with conversation")
        conversation?.markAllMessagesAsRead()
        val messageList = conversation?.getAllMessage()
        if (isActive()) {
            runOnUI {
                messageList?.let {
                    // Differs from refreshCurrentConversation only in the toLatest flag passed to
                    // the view.
                    iView?.refreshCurrentConversationSuccess(it, toLatest = true)
                }
            }
        }
    }
}

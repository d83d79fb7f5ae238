/*
 * Builds this app's chat conversation list from the IM SDK's cached conversations, optionally
 * reorders it by presence, finds a peer's avatar and nickname, and turns blacklist add and remove
 * calls into Boolean callbacks. The cached list drops empty and admin conversations and puts
 * conversations whose ext field holds a timestamp ahead of the rest, each group newest first. Both
 * loadConversationList and getRecentFriends start from that cached list. The presence path asks
 * for the status of every listed conversation id and falls back to the cached order if the request
 * fails.
 */
package com.ralbenex.service.easemob.service

import android.util.Pair
import com.hyphenate.EMCallBack
import com.hyphenate.EMValueCallBack
import com.hyphenate.chat.EMConversation
import com.hyphenate.chat.EMPresence
import com.ralbenex.libs.util.isTimestamp
import com.ralbenex.service.easemob.CorgiIM
import com.ralbenex.service.easemob.database.IMDB
import com.ralbenex.service.easemob.extensions.isAdmin
import com.ralbenex.service.easemob.extensions.stringAttr
import com.ralbenex.service.easemob.extensions.toImUserId

class CorgiImUserService private constructor() {
    companion object {
        /**
         * One shared instance, created on first access under a lock.
         */
        val instance: CorgiImUserService by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            CorgiImUserService()
        }
    }

    fun loadUserInfoByConversation(
        conversation: EMConversation,
        block: (String?, String?) -> Unit
    ) {
        // Attributes on the peer's latest message win; without one the stored conversation info is
        // used, and if that is also missing the block is never called.
        val lastFriendMsg = conversation.latestMessageFromOthers
        if (lastFriendMsg == null) {
            val conversationInfo = IMDB.conversationInfo(conversation.conversationId())
            conversationInfo?.let { block(it.userAvatar, it.userNickname) }
        } else {
            block(
                lastFriendMsg.stringAttr("avatarUrl"),
                lastFriendMsg.stringAttr("nickname")
            )
        }

    }

    // 加载会话(缓存到本地的)
    private fun loadConversationListFromCache(): List<EMConversation> {
        val conversations = CorgiIM.get.chatManager.allConversations
        val sourceList: MutableList<Pair<Long, EMConversation>> = ArrayList()
        val sourceList2: MutableList<Pair<Long, EMConversation>> = ArrayList()
        // Locks the SDK's conversation map so it cannot change while it is being iterated.
        synchronized(conversations) {
            for (conversation in conversations.values) {
                if (conversation.allMessages.size != 0) {
                    if (!conversation.conversationId().isAdmin()) {
                        val extField = conversation.extField
                        // The ext field becomes the sort key only when it is non-empty and passes
                        // isTimestamp; otherwise the last message time is used.
                        val isLong = extField.isNotEmpty() && extField.isTimestamp()
                        if (isLong) {
                            sourceList.add(Pair(extField.toLong(), conversation))
                        } else {
                            sourceList2.add(Pair(conversation.lastMessage.msgTime, conversation))
                        }
                    }
                }
            }
        }
        // A sort failure is only logged, and the lists keep whatever order they had.
        try {
            if (sourceList.size > 0) sortConversationByLastTime(sourceList)
            sortConversationByLastTime(sourceList2)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Puts the ext-timestamp group first. With an ext group [A(5)] and a plain group [B(9),
        // C(3)], the result is A, B, C, even though B is newer than A.
        sourceList2.addAll(0, sourceList)

        val list = ArrayList<EMConversation>().apply {
            for (pair in sourceList2) {
                add(pair.second)
            }
        }
        return list
    }

    fun loadConversationList(
        isSortOnline: Boolean,
        callback: (List<EMConversation>) -> Unit,
    ) {
        val emConversationList = loadConversationListFromCache()
        if (isSortOnline) {
            val friendIdList: MutableList<String> = ArrayList()
            // The LinkedHashMap keeps the cached order, and every conversation starts as offline
            // until presence says otherwise.
            val onlineMap: MutableMap<String, Pair<Boolean, EMConversation>> = LinkedHashMap()
            for (conversation in emConversationList) {
                friendIdList.add(conversation.conversationId())
                onlineMap[conversation.conversationId()] = Pair(false, conversation)
            }

            CorgiIM.get.chatClient.presenceManager()
                .fetchPresenceStatus(friendIdList, object : EMValueCallBack<List<EMPresence>> {
                    override fun onSuccess(value: List<EMPresence>?) {
                        value?.let {
                            for (presence in value) {
                                // 以最后一个设备的状态为准
                                var isOnline = false
                                // With several device entries, only the last value iterated
                                // counts, and status 1 means online.
                                for (status in presence.statusList.values) {
                                    isOnline = status == 1
                                }
                                onlineMap[presence.publisher] =
                                    Pair<Boolean, EMConversation>(isOnline, onlineMap[presence.publisher]?.second)
                            }
                        }

                        val convList: MutableList<Pair<Boolean, EMConversation>> = ArrayList()
                        for ((_, value1) in onlineMap) {
                            convList.add(value1)
                        }
                        // This sort replaces the cached order. Online conversations come first,
                        // then newer last messages, so the ext-timestamp grouping is lost.
                        sortConversationByLastTimeAndOnline(convList)

                        val list = ArrayList<EMConversation>()
                        for (pair in convList) {
                            list.add(pair.second)
                        }
                        callback(list)
                    }

                    override fun onError(error: Int, errorMsg: String?) {
                        // If the presence request fails, the cached list is returned unchanged.
                        callback(emConversationList)
                    }
                })
        } else {
            callback(emConversationList)
        }

    }

    private fun sortConversationByLastTime(conversationList: MutableList<Pair<Long, EMConversation>>) {
        if (conversationList.size > 1) {
            // sortByDescending is stable, so entries with equal times keep their map order.
            conversationList.sortByDescending { it.first }
        }
    }

    fun getRecentFriends(count: Int = 4): List<EMConversation> {
        val list = ArrayList<EMConversation>()
        val conversations = loadConversationListFromCache()
        if (conversations.isEmpty()) return list

        val iterator = conversations.iterator()
        while (iterator.hasNext()) {
            val conversation = iterator.next()
            // Skips four fixed ids on top of the admin ids the cache already removed. With count
            // 4, it returns the first four remaining conversations in cached order.
            if (conversation.conversationId() != "admin"
                && conversation.conversationId() != "datehelper"
                && conversation.conversationId() != "corgihelper"
                && conversation.conversationId() != "corgimatchhelper"
            ) list.add(conversation)
            // The check runs after each element, so a count of 0 or less still returns at most one
            // conversation.
            if (list.size >= count) break
        }

        return list
    }

    // 添加用户到黑名单
    fun addUser2Black(userId: String, callback: (Boolean) -> Unit) {
        // The id goes through toImUserId before the SDK call. The callback gets only true or
        // false, and the SDK's error code and message are dropped.
        CorgiIM.get.contactManager.asyncAddUserToBlackList(
            userId.toImUserId(),
            true,
            object : EMCallBack {
                override fun onSuccess() {
                    callback(true)
                }

                override fun onError(code: Int, error: String?) {
                    callback(false)
                }
            }
        )
    }

    // 移除黑名单
    fun removeUserFromBlack(userId: String, callback: (Boolean) -> Unit) {
        // Same id conversion and Boolean-only result as adding to the blacklist.
        CorgiIM.get.contactManager.asyncRemoveUserFromBlackList(
            userId.toImUserId(),
            object : EMCallBack {
                override fun onSuccess() {
                    callback(true)
                }

                override fun onError(code: Int, error: String?) {
                    callback(false)
                }
            }
        )
    }

    // 先按在线状态,再按会话最后一条消息时间降序排序
    internal fun sortConversationByLastTimeAndOnline(conversationList: MutableList<Pair<Boolean, EMConversation>>) {
        // Example: an online conversation whose last message is at 10 sorts ahead of an offline
        // one at 50, and two online ones at 10 and 50 order as 50, 10.
        conversationList.sortWith(compareByDescending<Pair<Boolean, EMConversation>> { it.first }
            .thenByDescending { it.second.lastMessage.msgTime })
    }
}

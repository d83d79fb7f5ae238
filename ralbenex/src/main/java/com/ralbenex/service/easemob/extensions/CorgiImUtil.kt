/*
 * Turns a chat SDK conversation into what one conversation-list row shows.
 * parseConversationLastMessage picks a name and avatar: fixed values for the four service accounts
 * recognised by the ImExtensions checks, otherwise the partner's latest message or the locally
 * stored profile. It then fills the preview through messageDigest and the time label through
 * formatTime from the last message, and adds the unread figures.
 */
package com.ralbenex.service.easemob.extensions

import android.content.Context
import com.hyphenate.chat.EMConversation
import com.hyphenate.chat.EMMessage
import com.hyphenate.chat.EMTextMessageBody
import com.ralbenex.service.easemob.database.IMDB
import com.ralbenex.service.im.ease.R
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * 会话列表的显示内容
 */
object CorgiImUtil {

    /**
     * [avatarResId] 大于 0 时用本地图片，否则加载 [avatar]
     */
    data class ConversationInfo(
        val avatarResId: Int,
        val avatar: String,
        val name: String,
        val message: String,
        val messageTime: String,
        val messageSendFail: Boolean,
        val unreadCount: Int,
        val unreadCountStr: String
    )

    /**
     * 头像和昵称优先取对方最近一条消息带的资料，其次取本地保存的会话资料；助手会话用固定的名称和图标
     */
    fun parseConversationLastMessage(context: Context, conversation: EMConversation): ConversationInfo {
        val conversationId = conversation.conversationId()
        val lastMessage: EMMessage? = conversation.lastMessage
        /**
         * Ordinary conversations keep 0 and an empty value unless a source supplies an avatar;
         * only the service accounts set a local image.
         */
        var avatarResId = 0
        var avatar = ""
        val name: String
        /**
         * Ids are compared exactly against distinct constants, so at most one branch besides else
         * matches.
         */
        when {
            conversationId.isCorgiHelper() -> {
                avatarResId = R.mipmap.ic_corgi_round
                name = context.getString(R.string.ease_conversation_corgi_helper)
            }
            conversationId.isCorgiMatchHelper() -> {
                avatarResId = R.mipmap.ic_corgi_round
                name = context.getString(R.string.ease_conversation_match_helper)
            }
            conversationId.isDateHelper() -> {
                avatarResId = R.mipmap.ic_corgi_round
                name = context.getString(R.string.ease_conversation_date_helper)
            }
            conversationId.isAdmin() -> {
                avatarResId = R.mipmap.ic_corgi_round
                name = context.getString(R.string.ease_conversation_admin)
            }
            else -> {
                // When the user spoke last, this can be an older message than lastMessage; its
                // attributes carry the partner's profile.
                val fromOthers = conversation.latestMessageFromOthers
                val stored = IMDB.conversationInfo(conversationId)
                // Missing and empty attributes both fall through. With no avatarUrl attribute but
                // a stored avatar, the stored one is used; with neither, the avatar is "", and the
                // name ends at the raw conversationId.
                avatar = fromOthers?.stringAttr("avatarUrl")?.takeIf { it.isNotEmpty() } ?: stored?.userAvatar ?: ""
                name = fromOthers?.stringAttr("nickname")?.takeIf { it.isNotEmpty() } ?: stored?.userNickname ?: conversationId
            }
        }
        /**
         * For 5 unread the label is "5", and for 120 it is "99+". The exact count stays in
         * unreadCount.
         */
        val unreadCount = conversation.unreadMsgCount
        /**
         * With no last message the preview and time are "" and messageSendFail is false. That is
         * because null == SEND is false, so status is never read. It is true only for an outgoing
         * message with status FAIL.
         */
        return ConversationInfo(
            avatarResId = avatarResId,
            avatar = avatar,
            name = name,
            message = lastMessage?.let { messageDigest(context, it) } ?: "",
            messageTime = lastMessage?.let { formatTime(it.msgTime) } ?: "",
            messageSendFail = lastMessage?.direct() == EMMessage.Direct.SEND && lastMessage.status() == EMMessage.Status.FAIL,
            unreadCount = unreadCount,
            unreadCountStr = if (unreadCount > 99) "99+" else unreadCount.toString()
        )
    }

    /**
     * 消息摘要：文字消息显示内容，其余显示类型
     */
    private fun messageDigest(context: Context, message: EMMessage): String = when (message.type) {
        // A TXT message whose body is not an EMTextMessageBody gives an empty preview, as does any
        // type not listed.
        EMMessage.Type.TXT -> (message.body as? EMTextMessageBody)?.message ?: ""
        EMMessage.Type.IMAGE -> context.getString(R.string.ease_message_digest_picture)
        EMMessage.Type.VOICE -> context.getString(R.string.ease_message_digest_voice)
        EMMessage.Type.VIDEO -> context.getString(R.string.ease_message_digest_video)
        EMMessage.Type.LOCATION -> context.getString(R.string.ease_message_digest_location)
        EMMessage.Type.FILE -> context.getString(R.string.ease_message_digest_file)
        else -> ""
    }

    /**
     * The pattern is picked by calendar fields, not by elapsed time. A message from 23:50 seen at
     * 00:10 shows MM/dd, one from Dec 31 seen on Jan 1 shows yyyy/MM/dd, and one from earlier
     * today shows HH:mm.
     */
    private fun formatTime(time: Long): String {
        val target = Calendar.getInstance().apply { timeInMillis = time }
        val now = Calendar.getInstance()
        val pattern = when {
            target.get(Calendar.YEAR) != now.get(Calendar.YEAR) -> "yyyy/MM/dd"
            target.get(Calendar.DAY_OF_YEAR) != now.get(Calendar.DAY_OF_YEAR) -> "MM/dd"
            else -> "HH:mm"
        }
        // Formats with the default locale and, like Calendar.getInstance, the device's default
        // time zone.
        return SimpleDateFormat(pattern, Locale.getDefault()).format(Date(time))
    }
}

package com.ralbenex.libs.im.enums

/**
 * 会话类型；按 ordinal 在参数中传递
 */
enum class ConversationType {
    Chat, GroupChat, ChatRoom, HelpDesk
}

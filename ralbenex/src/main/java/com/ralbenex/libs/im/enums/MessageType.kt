/*
 * Kinds of message content, including command and custom messages.
 */
package com.ralbenex.libs.im.enums

/**
 * 消息类型
 */
enum class MessageType {
    TXT, IMAGE, VIDEO, LOCATION, VOICE, FILE, CMD, CUSTOM
}

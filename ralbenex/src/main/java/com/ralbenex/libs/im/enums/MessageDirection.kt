/*
 * Whether a message was sent or received; names double as delegate tags.
 */
package com.ralbenex.libs.im.enums

/**
 * 消息方向
 */
enum class MessageDirection {
    SEND, RECEIVE
}

/*
 * The sending states a message can be in.
 */
package com.ralbenex.libs.im.enums

/**
 * 消息发送状态
 */
enum class MessageStatus {
    CREATE, IN_PROGRESS, SUCCESS, FAIL
}

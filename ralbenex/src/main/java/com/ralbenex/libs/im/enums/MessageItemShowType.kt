/*
 * Row arrangement choice; NORMAL is the only option.
 */
package com.ralbenex.libs.im.enums

/**
 * 消息条目的排列方式：NORMAL 发送在右、接收在左
 */
enum class MessageItemShowType {
    NORMAL
}

package com.ralbenex.libs.im.enums

/**
 * 按时间查找消息的方向：TIME_UP 向更早，TIME_DOWN 向更晚
 */
enum class MessageSearchDirection {
    TIME_UP, TIME_DOWN
}

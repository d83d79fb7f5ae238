/*
 * A mutable holder for one expression: an icon resource and text, plus optional big-image, name,
 * code and path fields that default to 0 or empty.
 */
package com.ralbenex.libs.im.widget.view.expression

/**
 * 表情：普通表情插入 [emojiText]；大表情按 [identityCode] 作为消息发送，大图为 [bigIcon] 或网络图 [bigIconPath]
 */
class Expression(
    var icon: Int,
    var emojiText: String,
    var type: Type = Type.NORMAL
) {
    var bigIcon: Int = 0
    var bigIconPath: String = ""
    var name: String = ""
    var identityCode: String = ""
    var iconPath: String = ""

    enum class Type {
        NORMAL, BIG_EXPRESSION
    }
}

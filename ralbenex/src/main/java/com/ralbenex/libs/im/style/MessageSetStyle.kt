/*
 * Adds message-list options to the shared avatar and item settings: sender and receiver bubble
 * backgrounds, content and timestamp text colour and size, and whether the avatar and nickname are
 * shown. All fields start unset until a caller assigns them.
 */
package com.ralbenex.libs.im.style

import android.graphics.drawable.Drawable
import androidx.annotation.ColorInt
import com.ralbenex.libs.im.enums.MessageItemShowType

class MessageSetStyle : BasicSetStyle() {
    /**
     * item显示类型
     */
    var itemShowType : MessageItemShowType = MessageItemShowType.NORMAL

    /**
     * 是否显示头像
     */
    var showAvatar = false

    /**
     * 是否显示昵称
     */
    var showNickname = false

    /**
     * 默认头像，当用户头像下载失败时显示该头像
     */
    var avatarDefaultDrawable: Drawable? = null

    /**
     * item 最小高度
     */
    var itemMinHeight = 0

    /**
     * 内容文本的文字颜色
     */
    @ColorInt
    var textColor: Int = 0

    /**
     * 内容文本的 文字大小 (单位：sp)
     */
    var textSize: Int = 0

    /**
     * 发送方消息背景
     */
    var senderBackgroundDrawable: Drawable? = null

    /**
     * 接收方消息背景
     */
    var receiverBackgroundDrawable: Drawable? = null

    /**
     * 消息时间文本颜色
     */
    @ColorInt
    var timeTextColor: Int = 0

    /**
     * 消息时间文本大小 (单位：sp)
     */
    var timeTextSize: Int = 0

    /**
     * 消息的时间提示背景
     */
    var timeBackgroundDrawable: Drawable? = null

    /**
     * 默认样式：显示头像，不显示昵称
     */
    fun createDefault(): MessageSetStyle = this.apply {
        // Mutates and returns this same instance instead of building a new one, so fields already
        // set are kept and the call can be chained.
        showAvatar = true
        showNickname = false
    }
}

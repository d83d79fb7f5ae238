/*
 * Appearance settings for the message list: item and time text size and color, sender and receiver
 * backgrounds, time background, default avatar and its shape, nickname visibility, item show type,
 * and minimum item height.
 */
package com.ralbenex.libs.im.interfaces

import android.graphics.drawable.Drawable
import com.ralbenex.libs.im.enums.AvatarShapeType
import com.ralbenex.libs.im.enums.MessageItemShowType

interface IMessageListSetting {
    fun setItemTextSize(size: Int)
    fun setItemTextColor(color: Int)
    fun setItemShowType(type: MessageItemShowType)
    fun setAvatarDefault(src: Drawable)
    fun showNickname(isShow: Boolean)
    fun setItemSenderBackground(drawable: Drawable)
    fun setItemReceiverBackground(drawable: Drawable)
    fun setTimeTextSize(size: Int)
    fun setTimeTextColor(color: Int)
    fun setTimeBackground(drawable: Drawable)
    fun setItemMinHeight(minHeight: Int)

    /**
     * 设置消息头像形状
     */
    fun setAvatarShapeType(type: AvatarShapeType)
}

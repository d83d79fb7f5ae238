/*
 * Keeps one shared MessageSetStyle that message rows read their look from, and lets callers change
 * it one field at a time. The single instance is built lazily under a lock on first access, and
 * its init runs clear, so style is set before any setter can touch it. Each setter writes straight
 * into the current style object. clear swaps in a new object with the avatar shown and the
 * nickname hidden, so anyone holding the previous object keeps the old values.
 */
package com.ralbenex.libs.im.widget.message

import android.graphics.drawable.Drawable
import com.ralbenex.libs.im.enums.AvatarShapeType
import com.ralbenex.libs.im.enums.MessageItemShowType
import com.ralbenex.libs.im.style.MessageSetStyle

/**
 * The private constructor leaves instance as the only way to get this helper.
 */
class MessageRowStyleHelper private constructor() {

    companion object {
        /**
         * 线程安全的懒汉式单例模式
         */
        val instance: MessageRowStyleHelper by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            MessageRowStyleHelper()
        }
    }

    /**
     * Never read before it is set, because init assigns it through clear.
     */
    lateinit var style: MessageSetStyle

    init {
        clear()
    }

    /**
     * 初始化构造参数
     */
    fun clear() {
        // Fields not set here take whatever MessageSetStyle's own constructor gives, so clear also
        // undoes every other setter.
        style = MessageSetStyle().apply {
            showAvatar = true
            showNickname = false
        }
    }

    fun setShowNickname(isShow: Boolean) {
        style.showNickname = isShow
    }

    fun setShowAvatar(isShow: Boolean) {
        style.showAvatar = isShow
    }

    fun setAvatarSize(size: Float) {
        style.avatarSize = size
    }
    fun setAvatarShapeType(type: AvatarShapeType){
        style.avatarShapeType = type
    }
    fun setAvatarRadius(radius:Float){
        style.avatarRadius = radius
    }
    fun setAvatarBorderWidth(width:Float){
        style.avatarBorderWidth = width
    }
    fun setAvatarBorderColor(color: Int){
        style.avatarBorderColor = color
    }
    fun setAvatarDefaultDrawable(drawable: Drawable?) {
        style.avatarDefaultDrawable = drawable
    }
    fun setItemShowType(type: MessageItemShowType){
        style.itemShowType = type
    }
    fun setItemHeight(height: Float){
        style.itemHeight = height
    }
    fun setItemMinHeight(height: Int){
        style.itemMinHeight = height
    }
    fun setBackgroundDrawable(drawable: Drawable?){
        style.backgroundDrawable = drawable
    }
    fun setTextSize(size : Int){
        style.textSize = size
    }
    fun setTextColor(color : Int){
        style.textColor = color
    }
    fun setTimeTextSize(size : Int){
        style.timeTextSize = size
    }
    fun setTimeTextColor(color : Int){
        style.timeTextColor = color
    }
    fun setTimeBackgroundDrawable(drawable: Drawable?){
        style.timeBackgroundDrawable = drawable
    }
    fun setReceiverBackgroundDrawable(drawable: Drawable?){
        style.receiverBackgroundDrawable = drawable
    }
    fun setSenderBackgroundDrawable(drawable: Drawable?){
        style.senderBackgroundDrawable = drawable
    }

}

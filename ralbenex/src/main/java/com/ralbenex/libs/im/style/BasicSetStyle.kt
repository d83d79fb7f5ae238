/*
 * Holds mutable avatar and item appearance settings shared by list styles. Each value starts at
 * zero, null or AvatarShapeType.NONE until a caller sets it.
 */
package com.ralbenex.libs.im.style

import android.graphics.drawable.Drawable
import androidx.annotation.ColorInt
import com.ralbenex.libs.im.enums.AvatarShapeType

/**
 * Open so that subclasses inherit these fields.
 */
open class BasicSetStyle {
    /**
     * 头像尺寸
     */
    var avatarSize = 0f

    /**
     * 头像圆角 单位为dp
     */
    var avatarRadius = 0f

    /**
     * 头像外框的宽度, 单位为dp
     */
    var avatarBorderWidth = 0f

    /**
     * 背景
     */
    var backgroundDrawable: Drawable? = null

    /**
     * item高度 单位为dp
     */
    var itemHeight = 0f

    /**
     * 头像形状样式
     */
    var avatarShapeType = AvatarShapeType.NONE

    /**
     * 头像外框的颜色
     */
    @ColorInt
    var avatarBorderColor: Int = 0
}

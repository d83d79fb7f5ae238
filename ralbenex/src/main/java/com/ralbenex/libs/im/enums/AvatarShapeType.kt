/*
 * Avatar shape options; NONE is the only one.
 */
package com.ralbenex.libs.im.enums

/**
 * 头像形状
 */
enum class AvatarShapeType {
    NONE
}

/*
 * Input bar variants differing in which input modes are offered.
 */
package com.ralbenex.libs.im.enums

/**
 * 输入栏样式
 */
enum class PrimaryMenuStyle {
    ALL, DISABLE_VOICE, DISABLE_EMOJI, DISABLE_EMOJI_VOICE, ONLY_TEXT
}

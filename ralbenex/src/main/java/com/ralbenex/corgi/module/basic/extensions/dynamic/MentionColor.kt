/*
 * Colour choices that parseTextByMention hands to each MentionUser span.
 */
package com.ralbenex.corgi.module.basic.extensions.dynamic

// 颜色元素
enum class MentionColor {
    White,
    Primary,
}

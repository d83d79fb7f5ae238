package com.ralbenex.libs.im.enums

/**
 * 图片地址的来源，供 ClientProvider 加载图片时区分
 */
enum class ImageUrlSource {
    Expression
}

package com.ralbenex.corgi.module.basic.extensions.match

/**
 * 匹配状态
 *
 * */
data class MatchState(
    val titleResId: Int, // 标题资源
    val colorResId: Int, // 颜色资源
)

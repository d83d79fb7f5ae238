package com.ralbenex.corgi.adapter.dynamic.interact

/**
 * 互动动态来源
 */
enum class InteractDynamicForm {
    /**
     * Picks what InteractDynamicAdapter shows per row: the like icon or the comment text.
     */
    Like,    // 点赞
    Comment, // 评论
}

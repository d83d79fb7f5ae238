package com.fendetra.commonmodule.constant

/**
 * Tells the comment sender whether the text targets an activity or an existing comment.
 */
enum class SendType {
    // 评论活动  从执行活动的哪个界面开始评论的
    ToActivity,
    // 回复一个评论
    ToCommentSingle,
    // 回复一个评论
    ToReplyComment
}

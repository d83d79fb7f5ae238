/*
 * Lists report categories, each with a numeric value, an isUser flag and a display label.
 */
package com.ralbenex.corgi.ui.activity

enum class ReportType(val value: Int, val isUser: Boolean, val text: String) {
    User(0, true, "用户头像"),
    ChatContent(1, true, "聊天内容"),
    DynamicContent(2, false, "动态内容"),
    DynamicComment(3, false, "动态评论"),
    FriendEvaluation(4, false, "好友评价")
}

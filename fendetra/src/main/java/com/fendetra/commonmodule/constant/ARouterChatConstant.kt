/*
 * Holds the chat module's single route path, in ARouter's chat group.
 */
package com.fendetra.commonmodule.constant

// 聊天模块的路由
class ARouterChatConstant {
    companion object {
        // 单聊页面
        const val ACT_CHAT_SINGLE = "/chat/act"
    }
}

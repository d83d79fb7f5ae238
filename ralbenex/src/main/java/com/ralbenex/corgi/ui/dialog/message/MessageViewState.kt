/*
 * Immutable dialog snapshot; both lists start empty until their load replaces them via copy.
 */
package com.ralbenex.corgi.ui.dialog.message

import com.hyphenate.chat.EMConversation
import com.ralbenex.corgi.http.entity.ResUserInfo

data class MessageViewState(
    val messageList: List<EMConversation> = emptyList(),
    val newMatchList: List<ResUserInfo> = emptyList(),
)

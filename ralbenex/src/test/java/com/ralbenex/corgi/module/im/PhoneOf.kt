package com.ralbenex.corgi.module.im

import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMMessage

/**
 * What another user's phone does in the chat SDK stand-in: logs in as that user, sends a message made for a
 * receiver (with the sender's name, as the app adds it), logs out. The receiver gets it on logging in.
 */
fun sendFromPhoneOf(userId: String, nickname: String, message: () -> EMMessage) {
    val client = EMClient.getInstance()
    if (client.currentUser.isNotEmpty()) client.logout(true)
    client.login("u$userId", "u$userId", null)
    val m = message()
    m.setAttribute("nickname", nickname)
    m.setAttribute("avatarUrl", "")
    client.chatManager().sendMessage(m)
    client.logout(true)
}

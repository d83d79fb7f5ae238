/*
 * Operations a message list offers for scrolling, refreshing and removing messages; the message
 * parameters accept null.
 */
package com.ralbenex.libs.im.interfaces

interface IMessageListHandle<MSG> {
    fun setDefaultRefreshEnable(enable: Boolean)
    fun moveToPosition(position: Int)
    fun refreshMessage(message: MSG?)
    fun removeMessage(message: MSG?)
    fun refreshToLatest()
    fun lastMessageScrollToBottom(message: MSG?)
    fun refreshMessages()
}

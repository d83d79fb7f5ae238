package com.ralbenex.libs.im.listener

/**
 * Only onMessageReceived is abstract; the rest default to doing nothing. The list callbacks
 * deliver batches, so a handler should process every element. The change argument is typed Any and
 * must be cast by the handler.
 */
interface OnMessageListener<MSG> {
    /**
     * 收到消息
     *
     * @param messages 消息列表
     */
    fun onMessageReceived(messages: List<MSG>)

    /**
     * 收到透传消息
     *
     * @param messages 消息列表
     */
    fun onCmdMessageReceived(messages: List<MSG>) {}

    /**
     * 收到已读回执
     *
     * @param messages 消息列表
     */
    fun onMessageRead(messages: List<MSG>) {}

    /**
     * 收到已送达回执
     *
     * @param messages 消息列表
     */
    fun onMessageDelivered(messages: List<MSG>) {}

    /**
     * 收到消息撤回
     *
     * @param messages 消息列表
     */
    fun onMessageRecalled(messages: List<MSG>) {}

    /**
     * 消息的状态改变
     *
     * @param message 消息
     * @param change  改变的内容
     */
    fun onMessageChanged(message: MSG?, change: Any) {}

    /**
     * 群组消息已读回执更新
     */
    fun onReadAckForGroupMessageUpdated() {}
}

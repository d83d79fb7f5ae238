/*
 * Defines the closed set of events that EventBus carries: a few data classes holding one string,
 * and payload-free singleton objects, several of them named for tracking message and evaluation
 * actions.
 */
package com.ralbenex.libs.util.eventbus

sealed class Event {
    /**
     * EventBus keys its flows by simple class name, so each subclass here gets its own flow.
     */
    data class RefreshCurrentChatToLatest(val msg: String = "") : Event()

    // 分享
    data class WechatShareSuccessCallback(val msg: String = "") : Event()

    // 付款
    data class WechatPaySuccessCallback(val amount : String = "") : Event()

    // 发消息
    object TrackMessageSendNormal : Event()
    // 发消息
    object TrackMessageSendEmoji : Event()
    // 发消息
    object TrackMessageSendPhoto : Event()
    // 发送闪照
    object TrackMessageSendFlash : Event()
    // 查看闪照
    object TrackMessageLookFlash : Event()
    // 评价-开始
    object TrackUserEvaluateStarted : Event()
    // 评价-提交
    object TrackUserEvaluateSubmit : Event()
}

package com.ralbenex.libs.im.provider

/**
 * Per-message notify, sound and vibrate switches. Also holds global group read and delivery
 * receipt flags and the speaker choice for voice playback.
 */
interface OptionProvider<MSG> {
    /**
     * 判断消息未读时在本地是否需要以通知栏形式通知
     *
     * @param message 消息
     * @return 通知返回true，否则返回false
     */
    fun isMessageNotifyAllowed(message: MSG?): Boolean

    /**
     * 判断消息响铃设置
     *
     * @param message 消息
     * @return 响铃返回true，否则返回false
     */
    fun isMessageSoundAllowed(message: MSG?): Boolean

    /**
     * 判断消息震动是否开启
     *
     * @param message 消息
     * @return 开启返回true，否则返回false
     */
    fun isMessageVibrateAllowed(message: MSG?): Boolean

    /**
     * 获得是否有花名册群组消息已读回执功能开启 (单聊情况下相对应代码在ConversationWrap里)
     *
     * @return 开启为true，否则返回false
     */
    fun isRequireAck(): Boolean

    /**
     * 获得是否有花名册群组消息送达回执功能开启
     *
     * @return 开启为true，否则返回false
     */
    fun isRequireDeliveryAck(): Boolean

    /**
     * 是否使用扬声器播放语音
     */
    fun isMessageSpeakerOpened(): Boolean
}

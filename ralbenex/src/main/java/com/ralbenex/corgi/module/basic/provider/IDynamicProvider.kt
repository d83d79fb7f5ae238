package com.ralbenex.corgi.module.basic.provider

import com.ralbenex.corgi.track.TrackSource

/**
 * 与动态相关接口
 */
interface IDynamicProvider {
    /**
     * 跳转到视频播放页面
     *
     * @param dynamicId 动态Id
     */
    fun start2VideoPlayByChat(dynamicId: String)

    /**
     * 跳转动态详情（从聊天）
     *
     * @param dynamicId 动态Id
     */
    fun start2DynamicDetailByChat(dynamicId: String)

    /**
     * 跳转到话题广场界面
     *
     * @param topicId 具体话题
     * @param from 来源
     */
    fun start2TopicIndex(topicId: String?, from: TrackSource)

    /**
     * 跳转到发布动态界面
     */
    fun start2PublishByHelper()

    /**
     * 跳转到今日排行界面
     */
    fun start2TodayRankByHelper()

}

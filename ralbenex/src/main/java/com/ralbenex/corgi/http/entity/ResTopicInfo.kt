package com.ralbenex.corgi.http.entity

import java.io.Serializable

/**
 * topicId	主题id
 * topic	主题
 * content	内容
 * picUrl	图片url
 * status	状态
 * uptime	上次修改时间
 * ctime	创建时间
 * order	排序
 * cuid	创建或者更新人
 **/
data class ResTopicInfo(
    val cuid: String = "",
    val order: Int = 0,
    val topicId: String = "",
    val topic: String = "",
    val content: String = "",
    val picUrl: String = "",
    val status: String = "",
    val ctime: String = "",
    val uptime: String = ""
) : Serializable

package com.ralbenex.corgi.http.entity

/**
 * 查看我的评价返回实体
 */
data class ResEvaluateResult(
    /**
     * 评分人数
     */
    val userCount: Int = 0,
    /**
     * 评分 Double
     */
    val totalScore: Double = 0.0,
    val tags: List<Tag> = emptyList(),
) {
    /**
     * One entry of tags. A Tag built without arguments holds empty strings, 0 and 0.0. hasLike is
     * an Int flag, not a Boolean, and type, status and checkStatus stay raw strings, so callers
     * compare against the listed codes.
     */
    data class Tag(
        val id: Int = 0,
        val userAvatar: String = "",
        /**
         * 1为本人点赞过了，0为未赞
         */
        val hasLike: Int = 0,
        /**
         * 赞数有多少(受我的评价类型)
         */
        val count: Int = 0,
        val checkStatus: String = "",
        val evaluatorId: String = "",
        val evaluatorName: String = "",
        /**
         * 评价人头像
         */
        val evaluatorAvatar: String = "",
        /**
         * 评价类型（ OVERALL 整体评价, REAL 真实, TIME 准时, SHOW 大方秀出, SAFE 安全防护 ）
         */
        val type: String = "",
        val userId: String = "",
        val userName: String = "",
        val ctime: String = "",
        /**
         * 评价标签 tag
         */
        val tag: String = "",
        val applyId: String = "",
        val score: Double = 0.0,
        /**
         * SUCCESS(成功),FAIL(失败)
         */
        val status: String = "",
    )
}

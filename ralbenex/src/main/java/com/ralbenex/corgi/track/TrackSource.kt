/*
 * A closed set of page-origin labels. Each object carries a fixed Chinese display string in
 * source, and From wraps any other string.
 */
package com.ralbenex.corgi.track

/**
 * Describe: 各页面来源
 */
sealed class TrackSource(val source: String) {
    // --动态
    object OpenPage : TrackSource("开屏")
    /**
     * Each object is a single instance, so a when over these cases can compare by identity.
     */
    object Home : TrackSource("首页")
    object RankList : TrackSource("榜单")
    object Hot : TrackSource("热门")
    object Mine : TrackSource("我的")
    object PayZone : TrackSource("付费专区")
    object Follow : TrackSource("关注")
    object UserDetail : TrackSource("用户资料")
    object Search : TrackSource("搜索")
    object Topic : TrackSource("话题")
    object Interact : TrackSource("互动")
    object Share : TrackSource("分享")
    object ShareByChat : TrackSource("会话分享")
    object Banner : TrackSource("banner")
    object Push : TrackSource("推送")
    object DynamicDetail : TrackSource("动态详情")
    // --附近
    object Near : TrackSource("附近")
    object Map : TrackSource("地图")
    object Filter : TrackSource("筛选")
    // --匹配
    object Match : TrackSource("匹配")
    object MatchList : TrackSource("匹配列表")
    object Visit : TrackSource("来访")
    object MessageList : TrackSource("消息列表")
    object PopupWindow : TrackSource("弹窗")
    object CorgiHelper : TrackSource("小助手")
    object Chat : TrackSource("聊天会话")
    object FollowList : TrackSource("关注列表")
    object FansList : TrackSource("粉丝列表")
    object FriendList : TrackSource("朋友列表")
    object VisitList : TrackSource("访问记录")
    object Tiancai : TrackSource("天菜")
    object NewMatch : TrackSource("新匹配")

    /**
     * From is a plain class, so From("x") == From("x") is false; compare its source string
     * instead. A when over TrackSource needs an is From branch to be exhaustive.
     */
    class From(value: String) : TrackSource(value)
}

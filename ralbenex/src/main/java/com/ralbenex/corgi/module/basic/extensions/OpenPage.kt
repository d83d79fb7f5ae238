/*
 * Turns banner clicks and push payloads into navigation. Both entry points funnel into
 * startGoPage, which picks either a TheRouter path or a WeChat mini program launch from a numeric
 * type string. Only banner-sourced clicks are tracked, and tracking happens before navigating.
 */
package com.ralbenex.corgi.module.basic.extensions

import com.therouter.TheRouter
import com.ralbenex.corgi.http.entity.ResBannerInfo
import com.ralbenex.corgi.track.TrackEvent
import com.ralbenex.corgi.track.TrackSource
import com.ralbenex.corgi.track.track
import com.ralbenex.libs.util.topActivity
import com.ralbenex.service.wechat.WeChatService

//点击并跳转页面
fun ResBannerInfo.click(source: TrackSource = TrackSource.Banner) {
    //如果广告来源是banner，那么需要进行统计
    if (source == TrackSource.Banner) {
        //录入Track信息
        topActivity.track(TrackEvent.BannerClick, mapOf("type" to "后台"))
    }
    //开始进行跳转事件
    startGoPage(source, urlType, url, title)
}

//跳转页面
fun String.clickByUrlType(param1: String, param2: String = "") {
    // The receiver string is the type code, so "5".clickByUrlType(id) opens a chat with that user
    // id.
    startGoPage(TrackSource.Push, this, param1, param2)
}

/**
 * 跳转页面
 * @param source 跳转来源
 * @param type 类型，1:链接，2:查看指定动态，4:查看用户信息，5:开始聊天，8:小程序，9:开通VIP，10:钱包，11:查看动态详情；其他类型不处理
 */
private fun startGoPage(source: TrackSource, type: String, param1: String, param2: String = "") {
    // Unlisted types, such as "3" or "", do nothing. param1 holds the url or user id, depending on
    // the type. param2 is passed on only for types 1 and 8, and types 9, 10 and 11 ignore both
    // params.
    when (type) {
        "1" -> TheRouter.build("http://corgi.org.cn/android/module_web/load").withString("url", param1).withString("title", param2).navigation()
        "2" -> TheRouter.build("http://corgi.org.cn/android/module_dynamic/detail").withString("userId", param1).navigation()
        "4" -> TheRouter.build("http://corgi.org.cn/android/module_user/index").withString("userId", param1).navigation()
        "5" -> TheRouter.build("http://corgi.org.cn/android/module_im/chat").withString("userId", param1).navigation()
        "8" -> WeChatService.instance.launchMiniProgram(topActivity, param1, param2)
        "9" -> TheRouter.build("http://corgi.org.cn/android/module_user/vip_buy").navigation()
        "10" -> TheRouter.build("http://corgi.org.cn/android/module_user/wallet").navigation()
        "11" -> TheRouter.build("http://corgi.org.cn/android/module_dynamic/detail").navigation()
    }
}

package com.ralbenex.corgi.module.basic.provider

/**
 * 与公共页面相关接口
 */
interface IPublicPageProvider {
    /**
     * 跳转网页页面
     *
     * @param title 标题
     * @param url 地址
     */
    fun start2Web(title: String, url: String)

    /**
     * 跳转到防诈骗提醒
     */
    fun start2WebFraud()

    /**
     * 跳转到举报会话界面
     *
     * @param userId 用户id
     */
    fun start2ReportChat(userId: String)

}

package com.ralbenex.corgi.module.basic.provider

/**
 * 与用户信息相关接口
 */
interface IUserPageProvider {
    /**
     * 跳转到用户主页（从聊天）
     *
     * @param userId 用户id
     */
    fun start2UserIndexByChat(userId: String)

    /**
     * 跳转到用户主页
     *
     * @param userId 用户id
     */
    fun start2UserIndexByHelper(userId: String)

    /**
     * 跳转至编辑个人信息页面
     */
    fun start2EditInfo()

    /**
     * 跳转到引导页
     *
     * @param isCloseOther 是否清除其他页面
     */
    fun start2Guider(isCloseOther: Boolean = true)

}

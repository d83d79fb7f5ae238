package com.ralbenex.corgi.module.basic.provider

/**
 * 与 IM 相关接口
 */
interface IIMProvider {
    /**
     * 登陆 im系统
     *
     * @param userId 用户id
     */
    fun login(userId: String)
}

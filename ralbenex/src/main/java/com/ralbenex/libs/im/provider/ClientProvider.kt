package com.ralbenex.libs.im.provider

import android.widget.ImageView
import com.ralbenex.libs.im.enums.ImageUrlSource

/**
 * Supplies the signed-in user ID, avatar loading into a given ImageView, and the voice file root,
 * which may be null.
 */
interface ClientProvider {
    /**
     * 获得环信客户端当前登录用户ID
     *
     * @return 当前登录用户ID
     */
    fun getCurrentUser(): String

    /**
     * 根据用户ID获得头像图片地址
     *
     * @param source    数据来源 1为用户数据，2为群组聊天室数据
     * @param imageView 待加载的 ImageView 用来配合View加载图片
     * @param url       加载的头像地址 来自 IUserInfo (IGroupInfo/IChatRoomInfo)
     */
    fun loadImageUrl(source: ImageUrlSource, imageView: ImageView, url: String)

    /**
     * 获得语言路径的根目录
     *
     * @return 语言路径根目录
     */
    fun getVoicePathRoot(): String?
}

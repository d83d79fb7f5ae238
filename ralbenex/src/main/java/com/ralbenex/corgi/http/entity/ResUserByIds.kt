package com.ralbenex.corgi.http.entity

/**
 * Height, weight, time, lat, lng and vip have no defaults and must always be passed; every other
 * field falls back to an empty string. Status codes are held as strings, so compare with "2", not
 * 2.
 */
data class ResUserByIds(
    // 用户 id
    val userId: String = "",
    // 昵称
    val nickname: String = "",
    // 头像
    val avatar: String = "",
    // 用户头像id
    val avatarDataId: String = "",
    // 用户头像审核状态 1 未上传 2 成功 3 上传失败， 4 上传成功， 待审核 5 默认 6 拒绝
    val avatarCheckStatus: String = "",
    // 身高
    val height: Int,
    // 体重
    val weight: Int,
    // 描述
    val desc: String = "",
    // 用户角色：1.普通用户 2.宠物主 3.遛狗的
    val role: String = "",
    // 所在城市
    val city: String = "",
    // 品种
    val group: String = "",
    // 生日：yyyyMMdd
    val birthday: String = "",
    // 是否通过内容审核 1 待审核 2 通过 3 失败
    val con: String = "",
    // 关系
    val relation: String = "",
    // 开始遛狗时间 UTC
    val time: Long,
    // 纬度 角度
    val lat: Double,
    // 经度 角度
    val lng: Double,
    // 身份审核状态
    val checkStatus: String = "",
    // 创建时间
    val ctime: String = "",
    // 背景图片
    val background: String = "",
    // 背景图审核状态，1 未上传 2 成功 3 上传失败， 4 上传成功， 待审核 5 默认 6 拒绝
    val bgCheckStatus: String = "",
    // 在线状态 0 离线 ,1 在线
    val onlineStatus: String = "",
    // 是否为vip,true为vip
    val vip:Boolean,
    // 性格标签，使用英文逗号分隔
    val natureCharacter: String = ""
)

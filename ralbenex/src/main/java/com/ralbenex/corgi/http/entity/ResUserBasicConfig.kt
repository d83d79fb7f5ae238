package com.ralbenex.corgi.http.entity

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * 用户操作基础类和隐私设置类
 */
@Parcelize
data class ResUserBasicConfig (
        var userId: String = "",//用户userId
        var imId: String = "",//用户IMId
        var telNo: String = "",//手机号
        var unregisterDate: String = "",//注销日期
        //隐私
        var hideVisit: String = "",//隐身浏览
        var ctime: String = "",//建立时间
        //消息通知
        var newGidar: String = "",// 新的关注团
        var newSignUp: String = "",// 新的报名
        var newMessage: String = "",// 私信消息
        var newFollowActivity: String = ""// 关注的圈子的新活动
) : Parcelable

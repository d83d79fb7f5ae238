package com.ralbenex.corgi.adapter

/**
 * Selects which fields and tap action UserLineAdapter binds per row.
 */
enum class UserLineForm {
    SEARCH,    //搜一下
    FansList,  //可了列表
    FriendList,//圈圈列表

    VisitedList,  //我可了
    VisitorsList, //谁可了我
    BlackList,    //黑名单
    ShareList,    //分享当前状态
}

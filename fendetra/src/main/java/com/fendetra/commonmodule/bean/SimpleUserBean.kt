package com.fendetra.commonmodule.bean

import java.io.Serializable

/**
 * 点赞用户Bean类
 */
class SimpleUserBean : Serializable {
    var userId: String? = ""          //点赞的帖子id/评论的帖子id
    /**
     * The like fields are non-null with empty defaults, while userId, ctime and activityId can be
     * null.
     */
    var likeUserId: String = ""        //点赞用户id
    var likeUserName: String = ""     //点赞用户的名字
    var likeUserAvatar: String = ""   //点赞用户的头像
    var ctime: String? = null            //点赞时间
    var activityId: String? = null
}

/**
 * The user a row names (a liker or a commenter), by id, name and avatar. A function, not a second
 * constructor: fastjson can't build a Kotlin class that has more than one constructor.
 */
fun SimpleUserBean(likeUserId: String?, likeUserName: String?, likeUserAvatar: String?): SimpleUserBean =
    SimpleUserBean().apply {
        this.likeUserId = likeUserId ?: ""
        this.likeUserName = likeUserName ?: ""
        this.likeUserAvatar = likeUserAvatar ?: ""
    }

package com.fendetra.commonmodule.bean

import java.io.Serializable

/**
 * 活动Bean类
 */
class ActivityBean : Serializable {
    var id: String? = null                      //活动id
    var userId: String? = null                  //创建人id
    var title: String? = ""                     //活动标题
    var content: String? = ""                   //帖子内容

    var createTime: String? = null              //发帖时间
    var updateTime: String? = null              //更新时间

    var refActivityId: String? = null           //关联的活动动态id
    var refActivityTitle: String? = null           //关联的活动动态标题
    var refActivityPic: String? = null           //关联的活动动态图片
    var refActivityAddress: String? = null           //关联的活动动态地址

    var status: String? = null                  //状态，RELEASE：已发布   DELETED：已删除
    var city: String? = ""                      //城市
    /**
     * Missing coordinates stay 0.0, which cannot be told apart from a real point at 0,0.
     */
    var lat: Double = 0.toDouble()              //纬度
    var lng: Double = 0.toDouble()              //经度
    var address: String? = null                 //地址

    var topics: List<String>? = null             //话题
    var peopleCount: Int = 0                    //显示人数（现在人数）
    var shareCount: Int = 0                     //分享数

    var signUpTime: String? = null              //报名时间

    var payType: String? = null
    var likeCount: Int = 0                      //点赞的数量
    var commentCount: Int = 0                   //评论的数量
    var hasLike: Int = 0                        //是否点赞此动态  0：未点赞  1：已点赞
    /**
     * Every bean type held here must also be Serializable, or writing this object with a non-null
     * field of that type throws NotSerializableException.
     */
    var userDetail: AccountBean? = null
    var signUpCount: Int = 0                    //报名的人数
    var activityCount: Int = 0                  //同城活动的次数

    var match: Int = 0                          //匹配度
    var activityType: String? = null            //活动类型
    var category: String? = ""                  //所属分类
    var startTime: String? = null               //活动的开始时间
    var endTime: String? = null                 //活动的结束时间
    var budget: Int = 0                         //预算
    var businessArea: String? = null            //所在商圈
    var similarActivity: List<ActivityBean>? = null    //相似活动
    var lastComment: CommentBean? = null        //最后一条评论
    var isFollowed: Int = 0                     //用户是否被关注      0为未关注    1为关注
    var likeUsers: ArrayList<SimpleUserBean>? = null                //点赞的用户
    var recommendUser: ArrayList<AccountBean>? = null             //推荐用户
    var signUpUsers: ArrayList<SignUpUserBean>? = null         //报名用户
    var barDetail: BarBean? = null

    var commentContent = ""
    var localPics: List<String>? = null       //本地图片的url  用于发帖

    var mentionUserIds: ArrayList<String>? = null    //帖子内@的用户id,用于发帖


    /**
     * Held as a String, so the codes compare as "0", "1" and "2", not as numbers.
     */
    var checkStatus: String? = null // 0:未审核，1：已通过，2：审核拒绝
    var currentTime: String? = null

    /**
     * Starts at -1, outside the listed codes 0 to 6, so an unset status is not read as pending
     * payment.
     */
    var signUpStatus = -1 // 0：待支付 ，1：支付成功，2：支付失败，3：待应邀 ，4：已应邀 ，5：已拒绝 , 6: signeding
    /**
     * Defaults to -1, the not-taking-part value, until a result is set.
     */
    var attendResult = -1 // -1 no taking part in, 0 refuse  1：SIGNED_IN，2：SIGNED_OUT，3：JUMB
    var canCallCity = true


    var width = 0f
    var height = 0f
    var pics: List<PicBean>? = null                //图片的url  用于展示帖子
    var topicDetails: List<TopicBean>? = null     //话题详情

    var videoId: String? = ""              //视频id
    var videoUrl: String? = ""              //视频url
    var timeShow: String? = ""              //视频播放时间
    var coverUrl: String? = ""              //封面图片

    /**
     * Non-null, unlike id, so reads never need a null check.
     */
    var activityId: String = ""            //活动id
    var mIsChoose: Boolean = false          //是否被选中

    var topicBean: ArrayList<String>? = null


}

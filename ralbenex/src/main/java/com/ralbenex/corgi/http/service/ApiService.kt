/*
 * Declares the app's HTTP endpoints as a Retrofit interface. Each suspend function maps one verb
 * and path to a response typed as BasicRes of a declared payload, grouped by path prefix such as
 * /user, /activity, /feed, /evaluate, /order and /bar. Query arguments become URL parameters.
 * @Body objects and maps are serialized by the configured converter, and the reply is decoded into
 * the declared payload type. Many parameters default to shared values such as currentUserId,
 * currentUserLatitude, currentUserCity and the currentFilter values, so these must hold usable
 * values before any call that leaves them out.
 */
package com.ralbenex.corgi.http.service

import com.ralbenex.corgi.http.entity.BasicRes
import com.ralbenex.corgi.http.entity.ReqEvaluation
import com.ralbenex.corgi.http.entity.ReqLogin
import com.ralbenex.corgi.http.entity.ReqMatchDesire
import com.ralbenex.corgi.http.entity.ReqMatchUser
import com.ralbenex.corgi.http.entity.ReqUpdateUserPosition
import com.ralbenex.corgi.http.entity.ResActivityByTopic
import com.ralbenex.corgi.http.entity.ResActivityInfo
import com.ralbenex.corgi.http.entity.ResAvatarVerifyToken
import com.ralbenex.corgi.http.entity.ResBannerInfo
import com.ralbenex.corgi.http.entity.ResBarInfo
import com.ralbenex.corgi.http.entity.ResComment
import com.ralbenex.corgi.http.entity.ResConfig
import com.ralbenex.corgi.http.entity.ResCountActivityMessage
import com.ralbenex.corgi.http.entity.ResDynamicMessageInfo
import com.ralbenex.corgi.http.entity.ResEvaluateResult
import com.ralbenex.corgi.http.entity.ResFeedInfo
import com.ralbenex.corgi.http.entity.ResFeedRecentInfo
import com.ralbenex.corgi.http.entity.ResFollowPaying
import com.ralbenex.corgi.http.entity.ResIncomeInfo
import com.ralbenex.corgi.http.entity.ResLogin
import com.ralbenex.corgi.http.entity.ResMatchUser
import com.ralbenex.corgi.http.entity.ResMerchInfo
import com.ralbenex.corgi.http.entity.ResOpenPage
import com.ralbenex.corgi.http.entity.ResOrderInfo
import com.ralbenex.corgi.http.entity.ResOrderPaymentInfo
import com.ralbenex.corgi.http.entity.ResTiancaiUserInfo
import com.ralbenex.corgi.http.entity.ResTopicInfo
import com.ralbenex.corgi.http.entity.ResUpdateUserPosition
import com.ralbenex.corgi.http.entity.ResUploadToken
import com.ralbenex.corgi.http.entity.ResUserBasicConfig
import com.ralbenex.corgi.http.entity.ResUserByShare
import com.ralbenex.corgi.http.entity.ResUserData
import com.ralbenex.corgi.http.entity.ResUserExtraInfo
import com.ralbenex.corgi.http.entity.ResUserIdArray
import com.ralbenex.corgi.http.entity.ResUserInfo
import com.ralbenex.corgi.http.entity.ResVersion
import com.ralbenex.corgi.http.entity.ResWithdrawInfo
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface ApiService {


    /**************************** 用户模块 ****************************/

    //获取默认头像
    @GET("/user/default_avatar")
    suspend fun getDefaultAvatar(): BasicRes<String?>

    //获取默认昵称
    @GET("/user/default_nickname")
    suspend fun getDefaultNickname(): BasicRes<String?>

    //发送验证码
    @GET("/user/send_code")
    suspend fun sendCode(@Query("telNo") telNo: String?): BasicRes<String?>

    //登录
    @POST("/user/login")
    suspend fun login(@Body postData: ReqLogin): BasicRes<ResLogin>

    //手机号登录
    @POST("/login/mobile_login")
    suspend fun mobileLogin(@Body postData: MutableMap<String, Any>): BasicRes<ResLogin>

    //添加用户
    @POST("/user/add_user")
    suspend fun addUser(@Body postData: MutableMap<String, Any>): BasicRes<Any?>

    //更新用户信息
    @POST("/user/update_user")
    suspend fun updateUser(@Body postData: MutableMap<String, Any>): BasicRes<Any?>

    //获取用户信息
    @GET("/user/get_user_detail")
    suspend fun getUserDetail(
        @Query("userId") userId: String? = currentUserId,
        @Query("loginUserId") loginUserId: String? = currentUserId,
    ): BasicRes<ResUserInfo?>

    //更新用户昵称
    @POST("/user/update_nickname")
    suspend fun updateUserNickname(@Body postData: MutableMap<String, Any>): BasicRes<Any?>

    //更新用户位置
    @POST("/user/update_user_position")
    suspend fun updateUserPosition(
        @Body postData: ReqUpdateUserPosition = ReqUpdateUserPosition()
    ): BasicRes<ResUpdateUserPosition?>

    //获取头像认证token
    @GET("/user/get_verify_token")
    suspend fun getAvatarVerifyToken(): BasicRes<ResAvatarVerifyToken?>

    //查询头像验证结果
    @GET("/user/get_verify_result")
    suspend fun getAvatarVerifyResult(
        @Query("requestId") requestId: String?
    ): BasicRes<String?>

    //查询头像比对结果
    @GET("/user/get_compare_result")
    suspend fun getAvatarCompareResult(
        @Query("avatar") avatar: String? //当前用户的头像
    ): BasicRes<String?>

    //注销账号
    @GET("/user/unregister")
    suspend fun destroyAccount(
        @Query("userId") userId: String? = currentUserId
    ): BasicRes<String?>

    //取消注销
    @GET("/user/cancel_unregister")
    suspend fun cancelDestroyAccount(): BasicRes<String?>

    //获取上传token
    @GET("/user/get_upload_token")
    suspend fun getUploadToken(): BasicRes<ResUploadToken?>

    //根据用户名查询分享用户
    @GET("/user/get_share_user")
    suspend fun getShareUserByList(
        @Query("userId") userId: String? = currentUserId,
        @Query("name") name: String? = "",
        @Query("page") page: Int,
        @Query("pageSize") pageSize: Int,
    ): BasicRes<MutableList<ResUserInfo?>?>

    //根据用户名查询分享用户
    @GET("/user/get_share_user")
    suspend fun searchShareUserByInfo(
        @Query("userId") userId: String? = currentUserId,
        @Query("name") name: String?,
        @Query("page") page: Int = 1,
        @Query("pageSize") pageSize: Int = 20,
    ): BasicRes<ResUserByShare?>

    //记录访问
    @GET("/user/visit")
    suspend fun addVisit(
        @Query("userId") userId: String?
    ): BasicRes<Int?>

    //获取手机号
    @GET("/login/get_mobile")
    suspend fun getMobile(@Query("accessToken") accessToken: String?): BasicRes<String?>

    //加入黑名单
    @GET("/user/block")
    suspend fun addUser2Black(
        @Query("blockId") blackId: String?,
        @Query("userId") userId: String? = currentUserId,
    ): BasicRes<String?>

    //移出黑名单
    @GET("/user/unblock")
    suspend fun removeBlack(
        @Query("blockId") blackId: String?,
        @Query("userId") userId: String? = currentUserId,
    ): BasicRes<Any?>

    //获取黑名单用户
    @GET("/user/get_blacklist")
    suspend fun getBlackList(@Query("userId") userId: String? = currentUserId): BasicRes<MutableList<ResUserInfo?>?>

    //反馈
    @POST("/user/feedback")
    suspend fun feedback(@Body postData: MutableMap<String, Any>): BasicRes<String?>

    //增加图片
    @POST("/user/add_user_pic")
    suspend fun addUserPic(@Body postData: MutableMap<String, Any>): BasicRes<Any?>

    //获取用户额外信息
    @GET("/user/get_user_extra")
    suspend fun getUserExtra(@Query("userId") userId: String? = currentUserId): BasicRes<ResUserExtraInfo?>

    //设置标签
    @kotlin.Deprecated("移动至 /user/update_extra 接口")
    @POST("/user/update_tags")
    suspend fun updateTags(@Body postData: MutableMap<String, MutableList<String>>): BasicRes<Any?>

    //获取标签
    @GET("/tool/get_tags")
    suspend fun getUserTags(): BasicRes<MutableList<String>?>

    //设置兴趣爱好
    @kotlin.Deprecated("移动至 /user/update_extra 接口")
    @POST("/user/update_interests")
    suspend fun updateInterest(@Body postData: MutableMap<String, MutableList<String>>): BasicRes<Any?>

    //获取兴趣爱好
    @GET("/tool/get_interests")
    suspend fun getUserInterests(@Query("category") category: String? = ""): BasicRes<MutableList<String>?>

    //更新XP
    @kotlin.Deprecated("移动至 /user/update_extra 接口")
    @POST("/user/update_xp")
    suspend fun updateXP(@Body postData: MutableMap<String, MutableList<String>>): BasicRes<Any?>

    //获取基础信息
    @GET("/user/get_basic_detail")
    suspend fun getUserBasicConfig(@Query("userId") userId: String? = currentUserId): BasicRes<ResUserBasicConfig?>

    //更新个人信息
    @POST("/user/update_extra")
    suspend fun updateUserExtra(@Body postData: MutableMap<String, String>): BasicRes<Any?>

    //2.2.10以前使用
    @kotlin.Deprecated("2.2.10 以前使用")
    @GET("/user/update_user_interest")
    suspend fun updateUserInterest(
        @Query("userId") userId: String? = currentUserId,
        @Query("category") category: String?,
        @Query("interests") interests: MutableList<String?>?,
    ): BasicRes<Any?>

    //2.2.10以前使用
    @kotlin.Deprecated("2.2.10 以前使用")
    @GET("/user/update_user_tag")
    suspend fun updateUserTag(
        @Query("userId") userId: String? = currentUserId,
        @Query("tags") tags: MutableList<String?>?,
    ): BasicRes<Any?>

    //更新交友偏好
    @POST("/user/update_prefer_group")
    suspend fun updateUserPreferGroup(@Body postData: MutableMap<String, Any>): BasicRes<Any?>

    //查询我被访问量
    @GET("/user/count_visit")
    suspend fun getCountVisit(@Query("userId") userId: String? = currentUserId): BasicRes<Int?>

    //查询未读访问量
    @GET("/user/count_visit_unread")
    suspend fun getVisitCountUnread(@Query("userId") userId: String? = currentUserId): BasicRes<String?>

    //查询访客
    @GET("/user/get_visitors")
    suspend fun getVisitors(
        @Query("userId") userId: String? = currentUserId,
        @Query("size") size: Int = 20,
    ): BasicRes<MutableList<ResUserInfo?>?>

    //根据访问次数查询访客
    @GET("/user/get_visitor_by_count")
    suspend fun getVisitorsByCount(
        @Query("userId") userId: String? = currentUserId,
        @Query("size") size: Int = 20,
    ): BasicRes<MutableList<ResUserInfo?>?>

    //查询访问过的用户
    @GET("/user/get_visited")
    suspend fun getVisited(
        @Query("userId") userId: String? = currentUserId,
        @Query("size") size: Int = 20,
    ): BasicRes<MutableList<ResUserInfo?>?>

    //根据访问次数查询访问过的用户
    @GET("/user/get_visited_by_count")
    suspend fun getVisitedByCount(
        @Query("userId") userId: String? = currentUserId,
        @Query("size") size: Int = 20,
    ): BasicRes<MutableList<ResUserInfo?>?>

    //是否已关注用户
    @GET("/user/is_followed")
    suspend fun isFollowed(
        @Query("targetUserId") targetUserId: String?, //被关注用户
        @Query("userId") userId: String? = currentUserId, //关注用户
    ): BasicRes<Int?>

    //关注用户
    @GET("/user/follow")
    suspend fun followUser(
        @Query("targetUserId") targetUserId: String?, //被关注用户
        @Query("userId") userId: String? = currentUserId, //关注用户
    ): BasicRes<String?>

    //取消关注用户
    @GET("/user/unfollow")
    suspend fun unfollowUser(
        @Query("targetUserId") targetUserId: String?, //被关注用户
        @Query("userId") userId: String? = currentUserId, //关注用户
    ): BasicRes<String?>

    //查询我被关注的数量
    @GET("/user/count_be_followed")
    suspend fun getCountBeFollowed(@Query("userId") userId: String? = currentUserId): BasicRes<Int?>

    //查询我关注的数量
    @GET("/user/count_follow_user")
    suspend fun getCountFollowUser(@Query("userId") userId: String? = currentUserId): BasicRes<Int?>

    //查询匹配用户数量
    @GET("/user/count_match_user")
    suspend fun getCountMatchUser(@Query("userId") userId: String? = currentUserId): BasicRes<Int?>

    //查询关注用户
    @GET("/user/get_follow_user")
    suspend fun getFollowUser(
        @Query("type") type: String?,
        @Query("userId") userId: String? = currentUserId, //前端用户id
        @Query("lat") lat: Double = currentUserLatitude, //纬度
        @Query("lng") lng: Double = currentUserLongitude, //经度
        @Query("page") page: Int = 1,
        @Query("pageSize") pageSize: Int = 50,
    ): BasicRes<MutableList<ResUserInfo?>?>

    //查询历史关注用户
    @GET("/user/get_history_followed_user")
    suspend fun getHistoryFollowedUser(
        @Query("userId") userId: String? = currentUserId,
        @Query("page") page: Int = 1,
        @Query("pageSize") pageSize: Int = 50
    ): BasicRes<MutableList<ResUserInfo?>?>

    //查询匹配用户
    @GET("/user/get_match_user")
    suspend fun getMatchUser(
        @Query("type") type: String?,
        @Query("userId") userId: String? = currentUserId, //前端用户id
        @Query("lat") lat: Double = currentUserLatitude, //纬度
        @Query("lng") lng: Double = currentUserLongitude, //经度
        @Query("page") page: Int = 1,
        @Query("pageSize") pageSize: Int = 50
    ): BasicRes<MutableList<ResUserInfo?>?>

    //提交匹配意向
    @POST("/match/desire")
    suspend fun postMatchDesire(
        @Body postData: ReqMatchDesire,
    ): BasicRes<Int?>

    //查询匹配用户
    @POST("/match/get_matches")
    suspend fun getMatchUsers(
        @Body postData: ReqMatchUser,
    ): BasicRes<MutableList<ResMatchUser?>?>


    //查询周围用户（附近）
    @GET("/user/get_nearby_user")
    suspend fun getNearbyUser(
        @Query("userId") userId: String? = currentUserId, //前端用户id
        @Query("lat") lat: Double, //纬度
        @Query("lng") lng: Double, //经度
        @Query("range") range: Int,
        @Query("role") role:Set<String>? = currentFilterRole,
        @Query("group") group:Set<String>? = currentFilterFigure, //身型
        @Query("type") type: String? = currentFilterAuthUser,
        @Query("startAge") startAge: String? = currentFilterAgeStartByStr, //开始年龄
        @Query("endAge") endAge: String?  = currentFilterAgeEndByStr, //结束年龄
    ): BasicRes<MutableList<ResUserInfo?>?>

    //查询地图下用户
    @GET("/user/get_map_user")
    suspend fun getMapUser(
        @Query("lat") lat: Double, //纬度
        @Query("lng") lng: Double, //经度
        @Query("role") role:Set<String>? = currentFilterRole,
        @Query("group") group:Set<String>? = currentFilterFigure, //身型
        @Query("type") type: String? = currentFilterAuthUser,
        @Query("startAge") startAge: String? = currentFilterAgeStartByStr, //开始年龄
        @Query("endAge") endAge: String?  = currentFilterAgeEndByStr, //结束年龄
    ): BasicRes<ResUserIdArray?>

    //查询匹配范围内的用户数
    @GET("/match/count_range")
    suspend fun getMatchRangeCount(
        @Query("lat") lat: Double = currentUserLatitude, //纬度
        @Query("lng") lng: Double = currentUserLongitude, //经度
    ): BasicRes<Int?>




    //根据id查询用户
    @GET("/user/get_user_by_ids")
    suspend fun getUserByIds(@Query("userIds") userIds: String): BasicRes<MutableList<ResUserInfo?>?>

    //根据城市查询最新的用户
    @GET("/user/get_city_new_user")
    suspend fun getCityNewUser(@Query("city") city: String? = currentUserCity): BasicRes<MutableList<ResUserInfo?>?>

    //查询用户相关的数据
    @GET("/user/get_user_data")
    suspend fun getUserData(@Query("userId") userId: String? = currentUserId): BasicRes<ResUserData?>

    //查询影响力用户
    @GET("/user/get_influencer")
    suspend fun getInfluencer(
        @Query("page") page: Int,
        @Query("pageSize") pageSize: Int,
    ): BasicRes<List<ResTiancaiUserInfo?>>

    //举报
    @POST("/tool/report")
    suspend fun postReport(@Body postData: MutableMap<String, Any>): BasicRes<String?>

    //查询配置
    @GET("/tool/get_config")
    suspend fun getConfig(): BasicRes<ResConfig?>

    //检测版本
    @GET("/tool/get_version")
    suspend fun getVersion(@Query("type") type: String? = "android"): BasicRes<ResVersion?>

    /**************************** 用户模块 ****************************/


    /**************************** 动态模块 ****************************/

    //添加图片动态
    @POST("/activity/add_image_activity")
    suspend fun addImageActivity(@Body postData: MutableMap<String, Any>): BasicRes<Any?>

    //添加付费动态
    @POST("/activity/add_paying_activity")
    suspend fun addPayingActivity(@Body postData: MutableMap<String, Any>): BasicRes<Any?>

    //广场根据活动id 动态类型 话题获取动态
    @GET("/activity/get_range_image")
    suspend fun getRangeImage(
        @Query("userId") userId: String? = currentUserId, //用户id
        @Query("activityId") activityId: String? = "", //活动id
        @Query("type") type: String? = "", //活动类型
        @Query("topic") topic: String? = "", //话题
        @Query("pageSize") pageSize: Int = 20,
        @Query("city") city: String? = currentUserCity, //城市
        @Query("lat") lat: Double = currentUserLatitude, //纬度
        @Query("lng") lng: Double = currentUserLongitude, //经度
    ): BasicRes<MutableList<ResFeedInfo?>?>

    //获取话题
    @GET("/tool/get_topics")
    suspend fun getTopics(): BasicRes<MutableList<ResTopicInfo>?>


    //根据标题 类型搜索活动
    @GET("/activity/search_activity")
    suspend fun searchActivity(
        @Query("title") title: String,
        @Query("category") category: String,
        @Query("city") city: String? = "", //城市名字
        @Query("page") page: Int = 1, //页码
        @Query("pageSize") pageSize: Int = 20,//页尺寸
    ): BasicRes<MutableList<ResFeedInfo?>?>

    //根据当前位置和类型选择活动
    @GET("/activity/get_range_activity")
    suspend fun getRangeActivity(
        @Query("category") category: String,
        @Query("city") city: String? = currentUserCity, //城市名字
        @Query("lat") lat: Double = currentUserLatitude, //纬度
        @Query("lng") lng: Double = currentUserLongitude, //经度
        @Query("page") page: Int,
        @Query("pageSize") pageSize: Int = 20,
        @Query("userId") userId: String? = currentUserId, //用户id
    ): BasicRes<MutableList<ResActivityInfo?>?>


    //查询用户的动态
    @GET("/activity/get_user_activity")
    suspend fun getUserActivity(
        @Query("userId") userId: String? = currentUserId, //用户Id
        @Query("pageSize") pageSize: Int = 20,
        @Query("activityId") activityId: String? = "", //活动id
        @Query("category") category: String? = "", //活动类型
    ): BasicRes<MutableList<ResFeedInfo?>?>

    //查询关注的动态
    @GET("/activity/get_follow_activity")
    suspend fun getFollowActivity(
        @Query("userId") userId: String? = currentUserId, //用户Id
        @Query("pageSize") pageSize: String? = "20",
        @Query("activityId") activityId: String? = "", //活动id
        @Query("category") category: String? = "", //活动分类
    ): BasicRes<MutableList<ResFeedInfo?>?>

    //查询点赞的动态
    @GET("/activity/get_liked_activity")
    suspend fun getLikedActivity(
        @Query("userId") userId: String? = currentUserId,
        @Query("pageSize") pageSize: Int = 20,
        @Query("activityId") activityId: String? = "",
        @Query("category") category: String? = "",
    ): BasicRes<MutableList<ResFeedInfo?>?>

    /**
     * Pages through the given user's entries under /activity/get_pay_activity with an explicit
     * page number. With no arguments it asks for page 1 of 20 for currentUserId; callers move
     * forward by raising page themselves.
     */
    @GET("/activity/get_pay_activity")
    suspend fun getPayActivity(
        @Query("userId") userId: String? = currentUserId,
        @Query("page") page: Int = 1,
        @Query("pageSize") pageSize: Int = 20,
    ): BasicRes<MutableList<ResFeedInfo?>?>

    /**
     * Similar paging to getPayActivity, but against /feed/get_paying_activity and with no userId
     * parameter, so the request carries only page and pageSize. Defaults give page 1 with 20
     * items.
     */
    @GET("/feed/get_paying_activity")
    suspend fun getPayingActivity(
        @Query("page") page: Int = 1,
        @Query("pageSize") pageSize: Int = 20,
    ): BasicRes<MutableList<ResFeedInfo?>?>

    /**
     * Takes no parameters and decodes the reply as a list of ResFollowPaying. It is not
     * ResFeedInfo like the neighbouring paid-activity calls, so results cannot be mixed with
     * theirs without conversion.
     */
    @GET("/activity/get_follow_paying")
    suspend fun getFollowPaying(
    ): BasicRes<MutableList<ResFollowPaying?>?>

    /**
     * All three query values are non-null Strings with no defaults, so every request carries
     * activityId, source and creatorId. The caller must have the activity's creator id at hand,
     * not just the activity id.
     */
    @GET("/feed/browse")
    suspend fun browseDynamic(
        @Query("activityId") activityId: String,
        @Query("source") source: String,
        @Query("creatorId") creatorId: String,
    ): BasicRes<String?>

    /**
     * Sends only activityId and reads the reply as a nullable String. The trailing comma after the
     * single parameter is legal Kotlin and has no effect on the request.
     */
    @GET("/feed/browse_follow_pay")
    suspend fun browseFollowPay(@Query("activityId") activityId: String,): BasicRes<String?>

    /**
     * Unlike most user lookups here, userId has no default and is non-null. The caller must always
     * name the user whose evaluation eligibility is being checked, and the reply is a nullable
     * String rather than a Boolean.
     */
    @GET("/evaluate/can_evaluate")
    suspend fun canEvaluate(
        @Query("userId") userId: String,
    ): BasicRes<String?>

    /**
     * Posts a ReqEvaluation object, serialized by the converter, as the request body. The reply
     * payload is typed Any?, so callers can only rely on the wrapper around it, not on a typed
     * result.
     */
    @POST("/evaluate/add_evaluation")
    suspend fun addEvaluation(@Body postData: ReqEvaluation): BasicRes<Any?>

    /**
     * Fetches the summary for one user, defaulting to currentUserId. It shares the
     * ResEvaluateResult type with getUserEvaluation, which takes the same userId but also sends a
     * page size.
     */
    @GET("/evaluate/get_user_result")
    suspend fun getUserEvaluateResult(
        @Query("userId") userId: String? = currentUserId,
    ): BasicRes<ResEvaluateResult?>

    /**
     * Same response type and userId default as getUserEvaluateResult, plus pageSize, which
     * defaults to 30. There is no page or cursor parameter, so repeated calls with the same
     * arguments send the same query.
     */
    @GET("/evaluate/get_user_evaluation")
    suspend fun getUserEvaluation(
        @Query("userId") userId: String? = currentUserId,
        @Query("pageSize") pageSize: Int = 30,
    ): BasicRes<ResEvaluateResult?>

    /**
     * Sends no userId at all, only page and pageSize (1 and 30 by default). It returns the nested
     * ResEvaluateResult.Tag items as a flat list rather than a ResEvaluateResult wrapper.
     */
    @GET("/evaluate/get_my_evaluation")
    suspend fun getMyEvaluation(
        @Query("page") page: Int = 1,
        @Query("pageSize") pageSize: Int = 30,
    ): BasicRes<MutableList<ResEvaluateResult.Tag?>?>

    /**
     * Same Tag list and paging defaults as getMyEvaluation, but with a userId that defaults to
     * currentUserId. It can therefore be aimed at any user by passing a different id.
     */
    @GET("/evaluate/get_recent_evaluation")
    suspend fun getRecentEvaluation(
        @Query("userId") userId: String? = currentUserId,
        @Query("page") page: Int = 1,
        @Query("pageSize") pageSize: Int = 30,
    ): BasicRes<MutableList<ResEvaluateResult.Tag?>?>

    /**
     * Uses a timestamp cursor instead of page numbers. With the defaults it sends currentUserId,
     * pageSize=20 and lastTimestamp=0; to fetch further items the caller passes a timestamp taken
     * from what it already holds. Items decode as ResFeedRecentInfo, not ResFeedInfo.
     */
    @GET("/feed/get_user_feeds")
    suspend fun getUserFeeds(
        @Query("userId") userId: String? = currentUserId,
        @Query("pageSize") pageSize: Int = 20,
        @Query("lastTimestamp") lastTimestamp: Long = 0L,
    ): BasicRes<MutableList<ResFeedRecentInfo?>?>

    /**
     * The only query value is pageSize, which defaults to 10. Nothing in the request distinguishes
     * one call from the next, so any variation between calls comes from the server side.
     */
    @GET("/feed/get_feeds")
    suspend fun getFeeds(
        @Query("pageSize") pageSize: Int = 10,
    ): BasicRes<MutableList<ResFeedInfo?>?>

    /**
     * activityId, category and page have no defaults and must all be supplied; only pageSize
     * defaults, to 10. For example, getFeedsByActivity(id, cat, 2) asks for the second page of 10.
     */
    @GET("/feed/get_feeds_by_activity")
    suspend fun getFeedsByActivity(
        @Query("activityId") activityId: String,
        @Query("category") category: String,
        @Query("page") page: Int,
        @Query("pageSize") pageSize: Int = 10,
    ): BasicRes<MutableList<ResFeedInfo?>?>

    @POST("/feed/search_feeds")
    suspend fun getFeedsByFilter(@Body filters: Map<String, @JvmSuppressWildcards Any?>): BasicRes<MutableList<ResFeedInfo?>?>

    /**
     * Unlike the list-returning activity queries, this decodes a single ResActivityByTopic object.
     * topic is required; city defaults to an empty string and page to 1 of 20.
     */
    @GET("/activity/get_by_topic")
    suspend fun getActivityByTopic(
        @Query("topic") topic: String,
        @Query("city") city: String? = "",
        @Query("page") page: Int = 1,
        @Query("pageSize") pageSize: Int = 20,
    ): BasicRes<ResActivityByTopic?>

    /**
     * userId comes first and defaults to currentUserId, while activityId has no default. A call
     * that relies on the userId default must therefore be written as getActivityDetail(activityId
     * = id).
     */
    @GET("/activity/get_detail")
    suspend fun getActivityDetail(
        @Query("userId") userId: String? = currentUserId,
        @Query("activityId") activityId: String?,
    ): BasicRes<ResFeedInfo?>

    /**
     * Pages comments by a lastId cursor rather than a page number. Both lastId and size default to
     * 0 and are always sent, since Int parameters cannot be null; the caller advances lastId from
     * the comments already loaded.
     */
    @GET("/activity/get_comments")
    suspend fun getComments(
        @Query("activityId") activityId: String,
        @Query("lastId") lastId: Int = 0,
        @Query("size") size: Int = 0,
    ): BasicRes<MutableList<ResComment?>?>

    @POST("/activity/add_comment")
    suspend fun addDynamicComment(@Body postData: Map<String, @JvmSuppressWildcards Any>): BasicRes<ResComment?>

    /**
     * The return type is a star projection, so BasicRes's payload reads as Any? here. Callers
     * cannot get a typed result from this call, unlike unlikeDynamicComment, which declares
     * String?.
     */
    @GET("/activity/like_comment")
    suspend fun likeDynamicComment(
        @Query("commentId") commentId: String?,
    ): BasicRes<*>

    /**
     * commentId is nullable. Passing null makes Retrofit leave the commentId key out of the URL
     * entirely rather than sending an empty value.
     */
    @GET("/activity/delete_comment")
    suspend fun deleteDynamicComment(
        @Query("commentId") commentId: String?,
    ): BasicRes<String?>

    /**
     * Reverses likeDynamicComment through a separate GET path. The two calls declare different
     * payload types, so code handling both replies cannot share one typed handler.
     */
    @GET("/activity/unlike_comment")
    suspend fun unlikeDynamicComment(
        @Query("commentId") commentId: String?,
    ): BasicRes<String?>

    @POST("/activity/like")
    suspend fun likeDynamic(@Body postData: Map<String, @JvmSuppressWildcards Any>): BasicRes<String?>

    /**
     * A null activityId drops the parameter from the URL. The request then carries no activity id
     * at all.
     */
    @GET("/activity/unlike")
    suspend fun unlikeDynamic(
        @Query("activityId") activityId: String?,
    ): BasicRes<String?>

    /**
     * Deletion goes through a GET with the id in the query string, not through a POST body like
     * the add and like calls.
     */
    @GET("/activity/delete_activity")
    suspend fun deleteDynamic(
        @Query("activityId") activityId: String?,
    ): BasicRes<String?>

    /**
     * type is required. topic defaults to an empty string, which is still sent as an empty topic
     * parameter instead of being left out.
     */
    @GET("/banner/get_banner")
    suspend fun getBanner(
        @Query("type") type: String,
        @Query("topic") topic: String? = "",
    ): BasicRes<MutableList<ResBannerInfo?>?>

    /**
     * The Kotlin parameter is named type, but it fills the city query key and defaults to
     * currentUserCity. A named-argument call must use type = ..., even though it is a city. page
     * and size default to 1 and 5.
     */
    @GET("/recommend/get_city_image")
    suspend fun getRecommendCityImage(
        @Query("city") type: String? = currentUserCity,
        @Query("page") page: Int = 1,
        @Query("size") size: Int = 5,
    ): BasicRes<MutableList<ResFeedInfo?>?>

    /**
     * Mirrors getRecommendCityImage against the not-city path. The parameter is again named type
     * but sent as city, and here it is a required non-null String with no default.
     */
    @GET("/recommend/get_not_city_image")
    suspend fun getRecommendNotCityImage(
        @Query("city") type: String,
        @Query("page") page: Int = 1,
        @Query("size") size: Int = 5,
    ): BasicRes<MutableList<ResFeedInfo?>?>

    /**
     * Both location values default to shared state: city to currentUserCity and province to
     * currentUserProvince. Either is dropped from the URL if it is null at call time.
     */
    @GET("/open_page/get_open_page")
    suspend fun getOpenPage(
        @Query("city") city: String? = currentUserCity,
        @Query("province") province: String? = currentUserProvince,
    ): BasicRes<MutableList<ResOpenPage?>?>

    //动态消息
    @GET("/activity/get_all_activity_message")
    suspend fun getAllActivityMessage(
        @Query("type") type: String,
        @Query("page") page: Int = 1,
        @Query("pageSize") pageSize: Int = 20,
    ): BasicRes<MutableList<ResDynamicMessageInfo?>?>

    /**
     * Takes the same type key as getAllActivityMessage but returns a single
     * ResCountActivityMessage instead of a page of messages. No user or paging value is sent.
     */
    @GET("/activity/count_activity_message")
    suspend fun getCountActivityMessage(@Query("type") type: String): BasicRes<ResCountActivityMessage?>

    /**
     * Takes no parameters and reuses ResFeedInfo for its items. The results can therefore be
     * rendered with the same model as the other feed lists.
     */
    @GET("/billboard/get_activity_billboard")
    suspend fun getActivityBillboard(
    ): BasicRes<MutableList<ResFeedInfo?>?>

    /**************************** 动态模块 ****************************/


    //获取商品
    @GET("/order/get_merchandises")
    suspend fun getMerchandises(@Query("type") type: String): BasicRes<MutableList<ResMerchInfo?>?>

    //列出订单
    @GET("/order/list_order")
    suspend fun getOrderList(
        @Query("type") type: String?,
        @Query("page") page: Int = 1,/*页码*/
        @Query("pageSize") pageSize: Int = 20,/*页尺码*/
        @Query("userId") userId: String? = currentUserId,
    ): BasicRes<MutableList<ResOrderInfo?>?>

    //获取收益信息
    @GET("/order/get_income_info")
    suspend fun getIncomeInfo(@Query("userId") userId: String? = currentUserId): BasicRes<ResIncomeInfo?>

    //提交提现
    @POST("/order/withdraw")
    suspend fun submitWithdraw(@Body postData: MutableMap<String, Any>):BasicRes<ResWithdrawInfo?>

    //创建支付订单
    @GET("/order/pay")
    suspend fun createPaymentOrder(
        @Query("payType") payType: String?,
        @Query("merchId") merchId: String? = "",
        @Query("goodsId") goodsId: String? = ""
    ): BasicRes<ResOrderPaymentInfo?>


    //根据城市获取bar列表
    @GET("/bar/get_bar_list_by_city")
    suspend fun getBarListByCity(@Query("city") city: String?): BasicRes<MutableList<ResBarInfo?>?>

    /**
     * barName is required, and the location defaults to currentUserLatitude and
     * currentUserLongitude. Unlike the nullable query values, these Doubles are always sent, so a
     * search before any position is known still carries whatever coordinates those values hold.
     */
    @GET("/bar/search_bar")
    suspend fun searchBar(
        @Query("barName") barName: String,
        @Query("lat") lat: Double = currentUserLatitude,
        @Query("lng") lng: Double = currentUserLongitude,
    ): BasicRes<MutableList<ResBarInfo?>?>

    //查询用户
    @GET("/tool/query_user")
    suspend fun queryUser(
        @Query("nickname") nickname: String?,
        @Query("loginUserId") loginUserId: String? = currentUserId,
        @Query("page") page: Int = 1,
        @Query("pageSize") pageSize: Int = 20,
    ): BasicRes<MutableList<ResUserInfo?>?>
}

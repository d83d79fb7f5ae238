/*
 * Defines a closed set of tracking events, each a singleton object that only carries a fixed
 * string id passed to the sealed base constructor. Objects are grouped by app flow (login, rank
 * list, posts, publishing, VIP, matching, chat, profile, map, search, wallet, splash screen), and
 * within a flow the steps run from opening a page to clicking and then succeeding. Because the
 * class is sealed, a `when` over TrackEvent can list every object here and be exhaustive without
 * an else branch. No state is shared or mutated, since id is a read-only val set once per object.
 */
package com.ralbenex.corgi.track

/**
 * The id string is the only data an event holds, and code that needs the event's name reads it
 * from here. The constructor does not check that ids are distinct, so a new object reusing an
 * existing id would be indistinguishable from the old one by id alone.
 */
sealed class TrackEvent(val id: String) {
    //----------登录流程----------
    /**
     * 验证码登录
     */
    object LoginByCode : TrackEvent("login_code")

    /**
     * 一键登录
     */
    object LoginByQuick : TrackEvent("login_quick")

    /**
     * 注册上传头像
     */
    object RegisterUploadAvatar : TrackEvent("login_user_photo")

    /**
     * 注册选择漫画头像
     */
    object RegisterChoiceCartoonAvatar : TrackEvent("login_cartoon_photo")

    /**
     * 注册选择理想体型
     */
    object RegisterChoiceLikeBody : TrackEvent("login_like_bodytype")

    /**
     * 注册选择身材属性
     */
    object RegisterChoiceMyBody : TrackEvent("login_user_bodytype")

    /**
     * 注册完毕
     */
    object RegisterFinish : TrackEvent("login_success")

    //----------老板榜单流程----------
    /**
     * 打开老板榜
     */
    object RankListStarted : TrackEvent("ranklist_open")

    /**
     * 点击老铁们支持我
     */
    object RankListClickLikeAll : TrackEvent("ranklist_alllike")

    /**
     * 打开上热搜
     */
    object RankListBuyStarted : TrackEvent("ranklist_buy_open")

    /**
     * 选择上热搜套餐完毕
     */
    object RankListChoiceDynamicDone : TrackEvent("ranklist_buy_dynamic_done")

    /**
     * 点击支付
     */
    object RankListPayClick : TrackEvent("ranklist_buy_button")

    /**
     * 支付成功
     */
    object RankListClickPaySuccess : TrackEvent("ranklist_buy_success")

    //----------活动流程----------
    /**
     * 浏览活动页面
     */
    object DynamicBrowse : TrackEvent("dynamic_browse")

    /**
     * 活动被赞
     */
    object DynamicBeLiked : TrackEvent("dynamic_like")

    /**
     * 活动被评论
     */
    object DynamicBeCommented : TrackEvent("dynamic_comment")

    /**
     * 点击活动评论
     */
    object DynamicCommentClick : TrackEvent("dynamic_comment_click")

    /**
     * 活动被转发
     */
    object DynamicBeShared : TrackEvent("dynamic_share")

    /**
     * 点击活动转发
     */
    object DynamicShareClick : TrackEvent("dynamic_share_click")

    /**
     * 活动不喜欢
     */
    object DynamicDislike : TrackEvent("dynamic_nolike")

    /**
     * 活动评论被赞
     */
    object DynamicCommentBeLiked : TrackEvent("dynamic_comment_like")

    /**
     * 活动被删除
     */
    object DynamicDeleted : TrackEvent("dynamic_delete")

    //----------话题流程----------

    /**
     * 打开话题列表
     */
    object TopicStarted : TrackEvent("topic_open")

    //----------付费阅读流程----------

    /**
     * 打开付费阅读页面
     */
    object PayReadStarted : TrackEvent("payread_open")

    /**
     * 点击付费阅读支付
     */
    object PayReadPayClick : TrackEvent("payread_pay_click")

    /**
     * 付费阅读支付成功
     */
    object PayReadPaySuccess : TrackEvent("payread_pay_success")

    //----------发布流程----------
    /**
     * 进入发布动态页面
     */
    object PublishStarted : TrackEvent("release_open")

    /**
     * 进入发布付费阅读页面
     */
    object PublishPayReadStarted : TrackEvent("release_payread_open")

    /**
     * 选择发布付费阅读价格完毕
     */
    object PublishPayReadChoicePrice : TrackEvent("release_payread_price")

    /**
     * 点击普通发布
     */
    object PublishClick : TrackEvent("release_button")

    /**
     * 点击付费阅读发布
     */
    object PublishPayReadClick : TrackEvent("release_payread_button")

    //----------VIP订阅流程----------

    /**
     * 进入vip订阅页面
     */
    object VipStarted : TrackEvent("vip_open")

    /**
     * 选择vip价格完毕
     */
    object VIPChoicePrice : TrackEvent("vip_price_select")

    /**
     * 点击vip订阅套餐支付
     */
    object VipBuyClick : TrackEvent("vip_buy")

    /**
     * vip订阅成功
     */
    object VipBuySuccess : TrackEvent("vip_buy_success")

    //----------打招呼流程----------

    /**
     * 打开匹配页面
     */
    object MatchStarted : TrackEvent("match_open")

    /**
     * 选择匹配状态
     */
    object MatchSetState : TrackEvent("match_type")

    /**
     * 输入匹配寒暄语
     */
    object MatchSetGreetings : TrackEvent("match_message")

    /**
     * 点击匹配
     */
    object MatchClick : TrackEvent("match_click")

    /**
     * 匹配请求发出
     */
    object MatchEmit : TrackEvent("match_click_success")

    /**
     * 打招呼余额不足
     */
    object MatchDepletionTips : TrackEvent("match_count_tips")

    /**
     * 收到匹配推送
     */

    object MatchPushReceived : TrackEvent("match_push")

    /**
     * 进入通知列表
     */

    object MatchListStarted : TrackEvent("match_list_open")

    /**
     * 接受请求(进入聊天)
     */
    object MatchAccept : TrackEvent("match_success")

    //----------聊天流程----------
    /**
     * 进入聊天列表
     */

    object MessageListStarted : TrackEvent("message_list_open")

    /**
     * 进入聊天
     */

    object MessageChatStarted : TrackEvent("message_chat_open")

    /**
     * 发送普通文本消息
     */

    object MessageSendNormal : TrackEvent("message_chat_send")

    /**
     * 发送闪照
     */

    object MessageSendFlash : TrackEvent("message_chat_link")

    /**
     * 查看闪照
     */

    object MessageLookFlash : TrackEvent("message_chat_link_look")

    /**
     * 发送表情包
     */

    object MessageSendEmoji : TrackEvent("message_chat_emoji")

    /**
     * 发送身体照
     */
    object MessageSendPhoto : TrackEvent("message_chat_photo")

    //----------附近人列表页面----------

    /**
     * 打开附近人列表页面
     */
    object NearStarted : TrackEvent("near_open")

    //----------用户主页页面----------

    /**
     * 打开他人主页页面
     */
    object UserDetailStarted : TrackEvent("userdetail_open")


    /**
     * 打开评价部分
     */
    object UserDetailEvaluateStarted : TrackEvent("userdetail_evaluate_open")

    /**
     * 点击评价部分
     */
    object UserDetailEvaluateClick : TrackEvent("userdetail_evaluate_click")

    /**
     * 点击具体信息
     */
    object UserDetailLocationClick : TrackEvent("userdetail_location_click")

    /**
     * 购买详细定位
     */
    object UserDetailLocationBuyClick : TrackEvent("userdetail_location_buy")

    /**
     * 购买成功
     */
    object UserDetailLocationBuySuccess : TrackEvent("userdetail_location_buy_success")

    /**
     * 微信分享
     */
    object UserDetailShareWechat : TrackEvent("userdetail_share_wechat")

    /**
     * 用户操作
     */
    object UserActionReport : TrackEvent("user_report")
    /**
     * These user action objects fall under the user operations heading above, and each id starts
     * with the user_ prefix.
     */
    object UserActionBlock : TrackEvent("user_block")
    object UserActionDelete: TrackEvent("user_detele")
    /**
     * The object name and its id use different words here, so anything that matches events by
     * string must use "user_screen", not the Kotlin name.
     */
    object UserActionFilter : TrackEvent("user_screen")
    object UserActionFollow : TrackEvent("user_follow")
    /**
     * Following and cancelling a follow are separate ids, not one event with a flag.
     */
    object UserActionFollowCancel : TrackEvent("user_cancel_follow")
    object UserActionSayHi : TrackEvent("user_say_hi")
    /**
     * The two follow tip objects differ only in their id suffix, "coming" versus "each".
     */
    object UserActionFollowComingTips : TrackEvent("user_follow_coming")
    object UserActionFollowEachTips : TrackEvent("user_follow_each")

    /**
     * 地图模式
     */
    object MapOpen : TrackEvent("map_open")
    /**
     * Together with MapOpen above, these make up the map mode group, and all three ids share the
     * map_ prefix.
     */
    object MapSetLocationMode : TrackEvent("map_setting")
    object MapRefreshLocation : TrackEvent("map_refresh")

    /**
     *搜索
     */
    object SearchDynamic : TrackEvent("search_activity")
    /**
     * The search group pairs SearchDynamic with an id containing "activity", so the object name
     * and the recorded string differ.
     */
    object SearchUser : TrackEvent("search_user")
    /**
     * The search bar has its own id, apart from the two typed searches above.
     */
    object SearchBar : TrackEvent("search_bar")

    /**
     *我的列表
     */
    object MyFollowListLook : TrackEvent("get_my_follow_list")
    /**
     * The my lists group uses the get_ prefix in every id, whichever list is viewed.
     */
    object MyFansListLook : TrackEvent("get_my_fans_list")
    object MyFriendListLook : TrackEvent("get_my_friends_list")
    /**
     * The visitors and visited lists are separate ids, so the two directions of profile visits
     * stay apart.
     */
    object MyVisitorsListLook : TrackEvent("get_visitors_list")
    object MyVisitedListLook : TrackEvent("get_visited_list")

    /**
     *其它
     */
    object MyAvatarCompareClick : TrackEvent("user_photo_compare")
    /**
     * Listed under the "other" heading, this id starts with open_ rather than a flow prefix.
     */
    object MyVisitSwitch : TrackEvent("open_visit_switch")

    /**
     * 天才界面
     */
    object TiancaiStarted : TrackEvent(id = "into_influencer")
    /**
     * Passing id by name here has the same result as the positional form used in the objects
     * above.
     */
    object TiancaiApplyClick : TrackEvent(id = "apply_influencer")

    /**
     * 设置中我的钱包
     */
    object SettingMyWalletStarted : TrackEvent(id = "set_wallet_detail")
    /**
     * All wallet objects share the set_wallet_ prefix, and the opened pages (detail, withdraw
     * detail, income detail) come before the actions.
     */
    object SettingMyWalletWithdrawStarted : TrackEvent(id = "set_wallet_draw_detail")
    object SettingMyWalletIncomeStarted : TrackEvent(id = "set_wallet_income_detail")
    /**
     * Clicking withdraw and finishing a withdrawal are separate ids, so a click that is not
     * followed by a done event can be told apart.
     */
    object SettingMyWalletWithdrawClick : TrackEvent(id = "set_wallet_draw")
    /**
     * This is the final step of the wallet withdrawal sequence that starts at
     * SettingMyWalletWithdrawStarted.
     */
    object SettingMyWalletWithdrawDone : TrackEvent(id = "set_wallet_draw_done")

    /**
     * banner点击
     */
    object BannerClick : TrackEvent(id = "click_banner")

    /**
     * 开屏界面
     */
    object OpenPageShow : TrackEvent(id = "show_open_screen")
    /**
     * The splash screen has a show id and a click id, so the two events can be compared with each
     * other.
     */
    object OpenPageClick : TrackEvent(id = "click_open_screen")
}

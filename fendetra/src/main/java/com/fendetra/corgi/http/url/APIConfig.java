/*
 * Defines the full request URLs for the app's server endpoints by appending fixed paths to
 * HTTP_BASE_URL, inherited from APIConfigBase. Each string is built once, when the class is
 * initialized, after the superclass has been initialized, so it holds whatever value HTTP_BASE_URL
 * had at that moment. Later changes to the base do not reach these fields. Callers read the static
 * fields directly, and no method here takes part in building or sending requests. Paths are
 * grouped by the server area named in their first segment, such as user, activity, tool, bar,
 * date, evaluate and feed.
 */
package com.fendetra.corgi.http.url;

import com.fendetra.commonmodule.http.url.APIConfigBase;

/**
 * No instances are needed, since every member is a static field. The base URL comes from the
 * superclass, so a different server is chosen there rather than here.
 */
public class APIConfig extends APIConfigBase {
    /**
     * The first four fields are final and fixed after class initialization. This one is the only
     * path here that ends in a file extension (.htm), so it must not be rebuilt by a rule that
     * assumes bare path segments.
     */
    public static final String upFile = HTTP_BASE_URL + "/system/upfile.htm";
    /**
     * Because the base and path are joined with no separator handling, a base of "B" gives
     * "B/user/send_code", while a base ending in a slash gives "B//user/send_code".
     */
    public static final String code = HTTP_BASE_URL + "/user/send_code";
    public static final String login = HTTP_BASE_URL + "/user/login";
    public static final String addUser = HTTP_BASE_URL + "/user/add_user";
    /**
     * From here on the fields are public static but not final, so any code can reassign one, and
     * every later reader then sees the new URL.
     */
    public static String updateUser = HTTP_BASE_URL + "/user/update_user";
    public static String updateUserPrefer = HTTP_BASE_URL + "/user/update_prefer_group";
    /**
     * Paths under /tool/ serve lookups and helper requests, as opposed to /user/ and /activity/,
     * which act on a given user or activity.
     */
    public static String getTags = HTTP_BASE_URL + "/tool/get_tags";
    public static String addUserPic = HTTP_BASE_URL + "/user/add_user_pic";
    public static String delUserPic = HTTP_BASE_URL + "/user/delete_user_pic";
    public static String modifyUserPic = HTTP_BASE_URL + "/user/update_user_pic";
    public static String postUpdateActivity = HTTP_BASE_URL + "/activity/update_activity";
    public static String getUserActivity = HTTP_BASE_URL + "/activity/get_user_activity";
    public static String getFollowdActivity = HTTP_BASE_URL + "/activity/get_follow_activity";
    public static String postUpdateInterest = HTTP_BASE_URL + "/user/update_user_interest";
    public static String postUpdateTag = HTTP_BASE_URL + "/user/update_user_tag";
    /**
     * This field and getSubWayContent hold the same path, /tool/get_city_area. They are separate
     * fields, so reassigning one leaves the other unchanged.
     */
    public static String getCityArea = HTTP_BASE_URL + "/tool/get_city_area";
    public static String getUserNatureQuestions = HTTP_BASE_URL + "/user/get_user_questions";
    public static String addFavor = HTTP_BASE_URL + "/activity/add_favor";
    public static String cancelFavor = HTTP_BASE_URL + "/activity/delete_favor";
    public static String isFavor = HTTP_BASE_URL + "/activity/check_favor";
    /**
     * Signing up is sent to /activity/, not /user/, so it is grouped with the other activity
     * actions.
     */
    public static String signUp = HTTP_BASE_URL + "/activity/sign_up";
    public static String getTestPicAnswer = HTTP_BASE_URL + "/tool/get_character_pic";
    public static String activityDetail = HTTP_BASE_URL + "/activity/get_detail";
    public static String signUpPeople = HTTP_BASE_URL + "/activity/get_sign_up_users";
    public static String delActivityExist = HTTP_BASE_URL + "/activity/delete_activity";
    public static String favorActivities = HTTP_BASE_URL + "/activity/get_favor";
    public static String getTopics = HTTP_BASE_URL + "/tool/get_topics";
    public static String updateUserNickname = HTTP_BASE_URL + "/user/update_nickname";
    public static String checkUserNickname = HTTP_BASE_URL + "/user/check_nickname";
    public static String focusNum = HTTP_BASE_URL + "/user/count_follow_user";
    public static String beFocusNum = HTTP_BASE_URL + "/user/count_be_followed";
    public static String matchNum = HTTP_BASE_URL + "/user/count_match_user";
    /**
     * This has the same path as getCityArea, so both fields resolve to one identical URL unless
     * one of them is reassigned.
     */
    public static String getSubWayContent = HTTP_BASE_URL + "/tool/get_city_area";
    public static String queryDetail = HTTP_BASE_URL + "/tool/query_user";
    public static String beFocusList = HTTP_BASE_URL + "/user/get_history_followed_user";
    public static String signUpActivities = HTTP_BASE_URL + "/activity/get_sign_up_activity";
    public static String couldShareActivities = HTTP_BASE_URL + "/activity/get_participate_activity";
    /**
     * This differs from beFocusNum only by the "all" in count_all_be_followed, so the two must not
     * be swapped when editing.
     */
    public static String countBeFollowed = HTTP_BASE_URL + "/user/count_all_be_followed";
    public static String applyFeedBack = HTTP_BASE_URL + "/user/feedback";
    public static String fetchPushBasic = HTTP_BASE_URL + "/user/get_basic_detail";
    public static String updatePushBasic = HTTP_BASE_URL + "/user/update_push";
    public static String fetchBlackList = HTTP_BASE_URL + "/user/get_blacklist";
    public static String removeFromBlackList = HTTP_BASE_URL + "/user/unblock";
    public static String report = HTTP_BASE_URL + "/tool/report";
    /**
     * Unregistering goes to /user/unregister, and cancelRegister further down calls
     * /user/cancel_unregister to reverse it.
     */
    public static String clearUserInfo = HTTP_BASE_URL + "/user/unregister";
    public static String getMatchUsers = HTTP_BASE_URL + "/user/get_match_user";
    public static String likeSome = HTTP_BASE_URL + "/activity/like";
    public static String pubImage = HTTP_BASE_URL + "/activity/add_image_activity";
    /**
     * This has the same path, /activity/attend, as signBar, so the two fields point to one
     * endpoint.
     */
    public static String pubAttend = HTTP_BASE_URL + "/activity/attend";
    public static String getLikeList = HTTP_BASE_URL + "/activity/get_liked_activity";
    public static String unLikeSome = HTTP_BASE_URL + "/activity/unlike";
    public static String getBeLoved = HTTP_BASE_URL + "/user/get_be_followed_user";
    public static String getActivityLikes = HTTP_BASE_URL + "/activity/get_likes";
    public static String countActivityShare = HTTP_BASE_URL + "/activity/share";
    /**
     * The bar fields are split between /bar/ and /activity/ paths. For example, getBarActivity
     * uses /bar/ while getBarAttendance uses /activity/.
     */
    public static String getBarActivity = HTTP_BASE_URL + "/bar/get_active_bar_activity";
    public static String getBarAttendance = HTTP_BASE_URL + "/activity/get_attendance";
    public static String getBarNearBy = HTTP_BASE_URL + "/user/get_all_nearby_user";
    public static String getMsgAll = HTTP_BASE_URL + "/activity/get_all_activity_message";
    public static String getMsgAllNew = HTTP_BASE_URL + "/activity/get_activity_message";
    public static String getUnReadNum = HTTP_BASE_URL + "/activity/count_activity_message";
    public static String getUserActivityUsing = HTTP_BASE_URL + "/activity/get_user_running_activity";
    public static String delComment = HTTP_BASE_URL + "/activity/delete_comment";
    /**
     * This is identical to pubAttend. If the attend path changes, both fields need updating, since
     * neither one is derived from the other.
     */
    public static String signBar = HTTP_BASE_URL + "/activity/attend";
    public static String getHeatAttendance = HTTP_BASE_URL + "/activity/get_heat_attendances";
    public static String getAttendance = HTTP_BASE_URL + "/bar/get_bar_user_activity";
    public static String addActivityImage = HTTP_BASE_URL + "/activity/add_activity_pic";
    public static String getBarDetail = HTTP_BASE_URL + "/bar/get_bar";
    public static String billBoard = HTTP_BASE_URL + "/user/get_billboard";
    /**
     * Both date fields share the /date/ area. confirmMatch posts to /date/response, and getMatch
     * reads from /date/get_response.
     */
    public static String confirmMatch = HTTP_BASE_URL + "/date/response";
    public static String getMatch = HTTP_BASE_URL + "/date/get_response";
    public static String getTopic = HTTP_BASE_URL + "/activity/get_by_topic";
    public static String searchActivity = HTTP_BASE_URL + "/tool/query_activity";
    public static String getAllBar = HTTP_BASE_URL + "/bar/search_bar";
    public static String rangeImage = HTTP_BASE_URL + "/activity/get_range_image";
    public static String deleteSound = HTTP_BASE_URL + "/user/delete_user_sound";
    public static String addSound = HTTP_BASE_URL + "/user/add_user_sound";
    public static String getSound = HTTP_BASE_URL + "/user/get_user_sound";
    public static String getSoundCount = HTTP_BASE_URL + "/user/play_user_sound";
    public static String billBoardActivity = HTTP_BASE_URL + "/billboard/get_activity_billboard";
    /**
     * This is the only endpoint under /open_page/.
     */
    public static String getAd = HTTP_BASE_URL + "/open_page/get_open_page";
    public static String callCity = HTTP_BASE_URL + "/activity/call_city";
    public static String callCityUser = HTTP_BASE_URL + "/activity/call_activity_city";
    public static String interestPeople = HTTP_BASE_URL + "/recommend/get_user";
    public static String barCoupons = HTTP_BASE_URL + "/coupon/get_coupon";
    public static String disLike = HTTP_BASE_URL + "/recommend/dislike";
    public static String callUserCity = HTTP_BASE_URL + "/user/call_user_city";
    public static String activityCoupons = HTTP_BASE_URL + "/coupon/get_activity_coupon";
    public static String cityImage = HTTP_BASE_URL + "/recommend/get_city_image";
    public static String noneCityImage = HTTP_BASE_URL + "/recommend/get_not_city_image";
    public static String refActivity = HTTP_BASE_URL + "/activity/get_ref_activity";
    /**
     * This pairs with clearUserInfo, whose /user/unregister call it follows.
     */
    public static String cancelRegister = HTTP_BASE_URL + "/user/cancel_unregister";
    public static String visitors = HTTP_BASE_URL + "/user/get_visitors";
    public static String visited = HTTP_BASE_URL + "/user/get_visited";
    public static String visite = HTTP_BASE_URL + "/user/visit";
    public static String visitCount = HTTP_BASE_URL + "/user/count_visit";
    /**
     * The three verify fields use separate /user/ paths for the token, the result and the compare
     * result, and each is read independently.
     */
    public static String getVerify = HTTP_BASE_URL + "/user/get_verify_token";
    public static String getVerifyResult = HTTP_BASE_URL + "/user/get_verify_result";
    public static String conpareVerify = HTTP_BASE_URL + "/user/get_compare_result";
    /**
     * This lives under /date/ but reads /date/get_apply, unlike the response paths above.
     */
    public static String getDateList = HTTP_BASE_URL + "/date/get_apply";
    public static String getFeeds = HTTP_BASE_URL + "/feed/get_feeds";
    public static String videoInfo = HTTP_BASE_URL + "/feed/get_video_info";
    /**
     * The six fields from here on all use the /evaluate/ area, each with its own get_ path.
     */
    public static String getSbsCommits = HTTP_BASE_URL + "/evaluate/get_user_evaluation";
    public static String tagEvaluation = HTTP_BASE_URL + "/evaluate/get_tag_evaluation";
    public static String recentEvaluation = HTTP_BASE_URL + "/evaluate/get_recent_evaluation";
    public static String waitEvaluation = HTTP_BASE_URL + "/evaluate/get_need_evaluation";
    public static String myEvaluation = HTTP_BASE_URL + "/evaluate/get_my_evaluation";
    public static String userResult = HTTP_BASE_URL + "/evaluate/get_user_result";
    /**
     * Default avatar and default nickname are separate /user/ paths and share no value.
     */
    public static String defaultAvatar = HTTP_BASE_URL + "/user/default_avatar";
    public static String defaultNick = HTTP_BASE_URL + "/user/default_nickname";
    /**
     * Despite the wording of its name, this counts from /activity/count_follow_activity, the same
     * area as getFollowdActivity.
     */
    public static String focusLsitUpdateNum = HTTP_BASE_URL + "/activity/count_follow_activity";
    public static String likeComment = HTTP_BASE_URL + "/activity/like_comment";
    public static String unLikeComment = HTTP_BASE_URL + "/activity/unlike_comment";
    /**
     * This is the last endpoint, and it sits in the /feed/ area alongside getFeeds and videoInfo.
     */
    public static String getUserFeeds = HTTP_BASE_URL + "/feed/get_user_feeds";


}

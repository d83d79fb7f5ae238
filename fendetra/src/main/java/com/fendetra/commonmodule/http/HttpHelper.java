/*
 * Wraps the app's server endpoints, one method per call: each method packs its arguments into a
 * RequestParams object or a hand-built query string and passes it, with the caller's callback, to
 * the inherited get or post, so results arrive only through that callback. A single shared
 * instance is kept in a static field; init creates it once and throws if it already exists, while
 * getInstance creates it lazily on first use. Many methods read the signed-in user's id from the
 * application object returned by TinkerManager, cast to BaseApplication, so a user must be logged
 * in before they run. GET calls send form parts or query strings, POST calls send a map as the
 * request body, and updateFollow also broadcasts a ChangeFocusEvent on the Bus before its request.
 */
package com.fendetra.commonmodule.http;

import android.util.Log;

import cn.finalteam.okhttpfinal.BaseHttpRequestCallback;
import cn.finalteam.okhttpfinal.RequestParams;

import com.fendetra.commonmodule.BaseApplication;
import com.fendetra.commonmodule.bean.ActivityBean;
import com.fendetra.commonmodule.bean.PicBean;
import com.fendetra.commonmodule.bean.response.ActivityListResponse;
import com.fendetra.commonmodule.bean.response.DateRelationListResponse;
import com.fendetra.commonmodule.bean.response.SimpleResponse;
import com.fendetra.commonmodule.bean.response.UserListResponse;
import com.fendetra.commonmodule.constant.SharePrefrenceConstants;
import com.fendetra.commonmodule.event.ChangeFocusEvent;
import com.fendetra.commonmodule.http.url.APIConfig;
import com.fendetra.commonmodule.util.AppUtils;
import com.fendetra.commonmodule.util.PreferencesUtils;
import com.eightbitlab.rxbus.Bus;
import com.tencent.bugly.beta.tinker.TinkerManager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 网络请求接口
 *
 */

public class HttpHelper extends HttpRequest {
    /**
     * The single shared instance; only init or the first getInstance call assigns it, and it is
     * not cleared afterwards.
     */
    private static HttpHelper okHttpHelper;
    private Object doctorDetail;

    /**
     * Protected, so only subclasses and this package can construct it; other callers reach the
     * shared object through getInstance.
     */
    protected HttpHelper() {
    }

    /**
     * Creates the shared instance exactly once and throws a bare Exception on any second call;
     * because getInstance also fills the field, calling getInstance first makes a later init
     * throw.
     */
    public synchronized static void init() throws Exception {
        if (okHttpHelper != null) {
            throw new Exception();
        } else {
            okHttpHelper = new HttpHelper();
        }
    }

    /**
     * Returns the shared instance, creating it on the first call when init has not run yet.
     */
    public static HttpHelper getInstance() {
        if (okHttpHelper == null) {
            okHttpHelper = new HttpHelper();
        }
        return okHttpHelper;
    }


    /**
     * 对申请状态的操作
     */
    public void refuseApply(@NotNull String userId, String activityId, @NotNull BaseHttpRequestCallback e) {
        // Sends the applicant's userId and the activityId as GET parameters; agreeApply,
        // acceptInvite and cancelApply below build the same two parameters and differ only in the
        // endpoint they call.
        RequestParams params = new RequestParams();
        params.addFormDataPart("userId", userId);
        params.addFormDataPart("activityId", activityId);
        get(APIConfig.refuseApply, params, e);
    }

    public void agreeApply(@NotNull String userId, String activityId, @NotNull BaseHttpRequestCallback e) {
        RequestParams params = new RequestParams();
        params.addFormDataPart("userId", userId);
        params.addFormDataPart("activityId", activityId);
        get(APIConfig.agreeApply, params, e);
    }

    public void acceptInvite(@NotNull String userId, String activityId, @NotNull BaseHttpRequestCallback e) {
        RequestParams params = new RequestParams();
        params.addFormDataPart("userId", userId);
        params.addFormDataPart("activityId", activityId);
        get(APIConfig.acceptInvite, params, e);
    }

    public void cancelApply(@NotNull String userId, String activityId, @NotNull BaseHttpRequestCallback e) {
        RequestParams params = new RequestParams();
        params.addFormDataPart("userId", userId);
        params.addFormDataPart("activityId", activityId);
        get(APIConfig.cancelApply, params, e);
    }

    /*
    * 更新关注状态
     */
    public void updateFollow( boolean isFollow,String targetUserId,BaseHttpRequestCallback requestCallback){
        // The event is posted before the request is sent, carrying 1 for follow and -1 for
        // unfollow, so listeners react whatever the request's outcome turns out to be.
        Bus.INSTANCE.send(new ChangeFocusEvent(isFollow?1:-1));
        // The flag chooses between two endpoints rather than setting a parameter; the query string
        // is then built by hand, for example ...?userId=7&targetUserId=9, with userId taken from
        // the signed-in user.
        String url=isFollow?APIConfig.getFollow:APIConfig.getUnFollow;
        url+="?userId="+((BaseApplication) TinkerManager.getTinkerApplicationLike()).getUserInfo().userId;
        url+="&targetUserId="+targetUserId;
        get(url,requestCallback);
    }

    public void getFollowdUserList(String nickname, String lat, String lng, int page, int pageSize, BaseHttpRequestCallback e) {
        RequestParams params = new RequestParams();
        params.addFormDataPart("userId", ((BaseApplication) TinkerManager.getTinkerApplicationLike()).getUserInfo().userId);
        // The nickname argument is sent under the key type, and userId always comes from the
        // signed-in user rather than from an argument.
        params.addFormDataPart("type", nickname);
        params.addFormDataPart("lat", lat);
        params.addFormDataPart("lng", lng);
        params.addFormDataPart("page", page);
        params.addFormDataPart("pageSize", pageSize);
        get(APIConfig.getFollowedFriends, params, e);
    }



    /**
     * 天才列表接口
     */
    public void getTianCaiList(int page, int pageSzie, @NotNull BaseHttpRequestCallback e) {
        RequestParams params = new RequestParams();
        params.addFormDataPart("page", page);
        params.addFormDataPart("pageSize", pageSzie);
        get(APIConfig.getPageInfluencer, params, e);
    }

    /**
     * 分享计数
     */
    public void countShare(@NotNull String activityId, @NotNull MyBaseHttpRequestCallback<SimpleResponse> e) {
        // Posts a body map holding only activityId through setRequestBodyObject instead of using
        // form parts.
        RequestParams params = new RequestParams();
        Map<String, Object> map = new HashMap<>();
        map.put("activityId", activityId);
        params.setRequestBodyObject(map);
        post(APIConfig.countActivityShare, params, e);
    }

    public void updateFollowNoSend(boolean isFollow, String targetUserId, BaseHttpRequestCallback requestCallback) {
        // Builds the same follow or unfollow URL as updateFollow but sends no ChangeFocusEvent on
        // the Bus.
        String url = isFollow ? APIConfig.getFollow : APIConfig.getUnFollow;
        url += "?userId=" + ((BaseApplication) TinkerManager.getTinkerApplicationLike()).getUserInfo().userId;
        url += "&targetUserId=" + targetUserId;
        get(url, requestCallback);
    }

    public void getDelActivity(@Nullable String activityId, @NotNull BaseHttpRequestCallback callback) {
        RequestParams params = new RequestParams();
        // Pairs the signed-in user's id with the activity to delete.
        params.addFormDataPart("userId", ((BaseApplication) TinkerManager.getTinkerApplicationLike()).getUserInfo().userId);
        params.addFormDataPart("activityId", activityId);
        get(APIConfig.delActivityExist, params, callback);
    }

    public void dragToBlack(@Nullable String blockId, BaseHttpRequestCallback callback) {
        RequestParams params = new RequestParams();
        // The user being blocked goes under blockId and the signed-in user under userId.
        params.addFormDataPart("userId", ((BaseApplication) TinkerManager.getTinkerApplicationLike()).getUserInfo().userId);
        params.addFormDataPart("blockId", blockId);
        get(APIConfig.addBlackList, params, callback);
    }

    public void isFollowed(String targetUserId, BaseHttpRequestCallback callback) {
        // Query string is built by hand like updateFollow, sending the signed-in user as userId
        // and the other user as targetUserId.
        String url = APIConfig.getIsFollow;
        url += "?userId=" + ((BaseApplication) TinkerManager.getTinkerApplicationLike()).getUserInfo().userId ;
        url  += "&targetUserId=" + targetUserId;
        get(url, callback);
    }

    public void getBarList(int category, @NotNull BaseHttpRequestCallback callback) {
        RequestParams params = new RequestParams();
        // The category argument is sent under the key status.
        params.addFormDataPart("status", category);
        get(APIConfig.barlist, params, callback);
    }


    public void getDisLike(@Nullable String userId, @NotNull BaseHttpRequestCallback callback) {
        RequestParams params = new RequestParams();
        // userId is the only parameter; getUserData and getUserDate below likewise send a lone
        // userId to their own endpoints.
        params.addFormDataPart("userId", userId);
        get(APIConfig.disLike, params, callback);
    }

    public void getInterestPeople(String city, int type, @NotNull BaseHttpRequestCallback callback) {
        RequestParams params = new RequestParams();
        params.addFormDataPart("city", city);
        // The type argument is sent under the key size, alongside city.
        params.addFormDataPart("size", type);
        get(APIConfig.interestPeople, params, callback);
    }

    public void getUserDetail(@NotNull String userId, @NotNull BaseHttpRequestCallback callback) {
        RequestParams params = new RequestParams();
        params.addFormDataPart("userId", userId);
        // Sends both the profile owner's id and the signed-in user's id, the latter as
        // loginUserId.
        params.addFormDataPart("loginUserId", ((BaseApplication) TinkerManager.getTinkerApplicationLike()).getUserInfo().userId);
        get(APIConfig.getUserDetail, params, callback);
    }

    public void postGetUserInfo(@Nullable String userId,String loginuserId, @NotNull BaseHttpRequestCallback callback) {
        // Calls the same endpoint as getUserDetail, but the viewer id comes from the caller
        // instead of the signed-in user.
        RequestParams params = new RequestParams();
        params.addFormDataPart("userId", userId);
        // loginUserId is left out when the caller passes an empty string; loginuserId must not be
        // null, since length() is called on it.
        if(loginuserId.length()!=0)
            params.addFormDataPart("loginUserId", loginuserId);
        get(APIConfig.getUserDetail, params, callback);
    }

    public void getHotList(@NotNull String city, int page, int pageSize, @NotNull BaseHttpRequestCallback c) {
        RequestParams params = new RequestParams();
        // Makes the city end in 市 by appending it only when missing, so it is never doubled: 杭州
        // becomes 杭州市, while 杭州市 is sent unchanged; city must not be null.
        if(!city.endsWith("市"))
            params.addFormDataPart("city", city+"市");
        else
            params.addFormDataPart("city", city);

        params.addFormDataPart("page", page);
        params.addFormDataPart("pageSize", pageSize);
        get(APIConfig.hotList, params, c);
    }

    public void getBannerList(String appType, String adScope, BaseHttpRequestCallback c) {
        RequestParams params = new RequestParams();
        // appType is sent under type and adScope under topic.
        params.addFormDataPart("type", appType);
        params.addFormDataPart("topic", adScope);
        get(APIConfig.bannerList, params, c);
    }
    public void updateUserPosition(@Nullable String userId, String lat, String lng, String realLat, String realLng, String version, int locateType, String province, String city, @NotNull BaseHttpRequestCallback callback) {
        RequestParams params = new RequestParams();
        // All location fields go into one body map; version is already a String, so String.valueOf
        // leaves it as is, except that null becomes the text null.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("userId", userId);
        map.put("locateType", locateType);
        map.put("lat", lat);
        map.put("lng", lng);
        map.put("realLat", realLat);
        map.put("realLng", realLng);
        map.put("city", city);
        map.put("province", province);
        map.put("version", String.valueOf(version));
        params.setRequestBodyObject(map);
        post(APIConfig.updateUserLocation, params, callback);
    }

    public void getNearByUser(String userId, String lat, String lng, String radius, int rangeMinHeight, int rangeMaxHeight, int rangeMinWeight, int rangeMaxWeight, int matchPercentage, int matchPercentageHigh, Set<String> roleNames, Set<String> listTypes, Set<String> relationTypes, String followstatus, BaseHttpRequestCallback callback) {
        String url = APIConfig.updateUserNearby;
        // The base query always holds userId, lat, lng and radius under range; every filter below
        // is added only when the saved FILTER_ENABLE preference is true.
        url += "?userId=" + userId + "&lat=" + lat + "&lng=" + lng + "&range=" + radius;
        if (PreferencesUtils.getBoolean(TinkerManager.getTinkerApplicationLike().getApplication(), SharePrefrenceConstants.Companion.getFILTER_ENABLE())) {
            // Each set becomes repeated keys, one per element, so roles {a, b} give
            // &role=a&role=b; the three sets must be non-null when filtering is on, and their text
            // is appended only at the end of this block.
            StringBuilder roleNamesUrl = new StringBuilder();
            for (String roleName : roleNames)
                roleNamesUrl.append("&role=" + roleName);
            StringBuilder listIdsUrl = new StringBuilder();
            for (String listId : listTypes)
                listIdsUrl.append("&group=" + listId);
            StringBuilder relationTypesUrl = new StringBuilder();
            for (String relationType : relationTypes)
                relationTypesUrl.append("&relation=" + relationType);
            // -1 marks an unset bound, so each height, weight and match bound is sent only when
            // set; for example a min height of -1 and a max of 180 add only &endHeight=180.
            if (rangeMinHeight != -1)
                url += "&startHeight=" + rangeMinHeight;
            if (rangeMaxHeight != -1)
                url += "&endHeight=" + rangeMaxHeight;
            if (rangeMinWeight != -1)
                url += "&startWeight=" + rangeMinWeight;
            if (rangeMaxWeight != -1)
                url += "&endWeight=" + rangeMaxWeight;
            if (matchPercentage != -1)
                url += "&startMatch=" + matchPercentage;
            if (matchPercentageHigh != -1)
                url += "&endMatch=" + matchPercentageHigh;
            // An empty followstatus sends no follow key; the three known labels map to 1, 2 and 3,
            // and any other non-empty text still adds the key with an empty value, as &follow=.
            if (!followstatus.isEmpty()) {
                String value = "";
                switch (followstatus) {
                    case "我可以":
                        value = "1";
                        break;
                    case "我被可":
                        value = "2";
                        break;
                    case "互可":
                        value = "3";
                        break;
                }
                url += "&follow=" + value;
            }
            // Repeated role, group and relation keys go last, in that order, after the numeric and
            // follow filters.
            url += roleNamesUrl.toString() + listIdsUrl.toString() + relationTypesUrl.toString();
        }

        get(url, callback);
    }

    public void getPickToken(@NotNull BaseHttpRequestCallback callback) {
        // Issues a GET with an empty parameter set to the getUploadPic endpoint.
        RequestParams params = new RequestParams();
        get(APIConfig.getUploadPic, params, callback);
    }

    public void getFeeds(@NotNull BaseHttpRequestCallback callback) {
        RequestParams params = new RequestParams();
        // Page size is fixed at 10 and no page number is sent.
        params.addFormDataPart("pageSize", 10);
        get(APIConfig.getFeeds, params, callback);
    }

    public void getFocusVideos(int page, int pageSize, @NotNull BaseHttpRequestCallback e) {
        RequestParams params = new RequestParams();
        params.addFormDataPart("page", page);
        params.addFormDataPart("pageSize", pageSize);
        get(APIConfig.getFollowVideo, params, e);
    }


    public void notifyUserBrowse(String activityId, BaseHttpRequestCallback callback) {
        RequestParams params = new RequestParams();
        // Sends only the activityId to the browse endpoint.
        params.addFormDataPart("activityId", activityId);
        get(APIConfig.browse, params, callback);
    }

    public void getComments(@Nullable String activityId, @NotNull BaseHttpRequestCallback callback) {
        RequestParams params = new RequestParams();
        // Fetches an activity's comments by activityId alone, with no paging.
        params.addFormDataPart("activityId", activityId);
        get(APIConfig.fetchComments, params, callback);
    }

    public void postCommentSome(String activityId, String content, String replyUserId, String parentCommentId, BaseHttpRequestCallback callback) {
        RequestParams params = new RequestParams();
        Map<String, Object> map = new HashMap<>();
        map.put("activityId", activityId);
        // replyUserId and parentCommentId are added only when non-blank after trimming, so a
        // top-level comment passes empty strings; neither may be null, since trim is called on
        // them.
        if (replyUserId.trim().length() > 0)
            map.put("replyUserId", replyUserId);
        if (parentCommentId.trim().length() > 0)
            map.put("parentCommentId", parentCommentId);
        map.put("content", content);
        // All four values are written to the error log under the tag postCommentSome before the
        // request is posted.
        Log.e("postCommentSome", activityId);
        Log.e("postCommentSome", replyUserId);
        Log.e("postCommentSome", parentCommentId);
        Log.e("postCommentSome", content);

        params.setRequestBodyObject(map);
        post(APIConfig.commentSome, params, callback);
    }


    public void getRangeActivity(String primaryCategory, Double longitude, Double latitude, String distanceRange, String activityType, ArrayList<String> relationships, ArrayList interests, ArrayList followTypes, ArrayList<String> foodTypes, String currentCity, String budgetRange, String surverRange, String expenseRange, String peopewRange, String timeRange, String cityNeedRemove, float latMin, float latMax, String sortType, int currentPage, int pageSize, BaseHttpRequestCallback e) {
        RequestParams params = new RequestParams();
        // userId comes from the signed-in user and lng and lat are always sent; category, range,
        // type, city and notCity are each added only when their string is non-empty.
        params.addFormDataPart("userId", ((BaseApplication) TinkerManager.getTinkerApplicationLike()).getUserInfo().userId);
        params.addFormDataPart("lng", longitude);
        params.addFormDataPart("lat", latitude);
        if (primaryCategory.length() > 0)
            params.addFormDataPart("category", primaryCategory);
        if (!distanceRange.isEmpty())
            params.addFormDataPart("range", distanceRange);
        if (activityType.length() > 0)
            params.addFormDataPart("type", activityType);
        // Both the city and the excluded city get 市 appended unconditionally here, so 杭州 becomes
        // 杭州市.
        if (currentCity.length() > 0)
            params.addFormDataPart("city", currentCity+"市");
        if (cityNeedRemove.length() > 0)
            params.addFormDataPart("notCity", cityNeedRemove+"市");
        // The sort label is trimmed and mapped to time or distance; any other non-empty label adds
        // no sort key.
        if (sortType.length() > 0) {
            switch (sortType.trim()) {
                case "时间优先":
                    params.addFormDataPart("sort", "time");
                    break;
                case "距离优先":
                    params.addFormDataPart("sort", "distance");
                    break;
            }
        }

        params.addFormDataPart("page", currentPage);
        params.addFormDataPart("pageSize", pageSize);
        get(APIConfig.rangeActivitySearch, params, e);
    }



    public void getBarsByCity(@NotNull String city, @NotNull BaseHttpRequestCallback callback) {
        RequestParams params = new RequestParams();
        // Three cases: 全国 sends an empty city, a name already ending in 市 is sent unchanged, and
        // any other name gets 市 appended, so 杭州 becomes 杭州市.
        if(city.endsWith("市")||city.equals("全国")){
            if(!city.equals("全国"))
                params.addFormDataPart("city", city);
            else
                params.addFormDataPart("city","");
        }
        else
            params.addFormDataPart("city", city+"市");
        get(APIConfig.barsByCity, params, callback);
    }

    public void getUserListByCenter(String type, String lat, String lng, String city, int minHeghit, int maxHeight, int minWeight, int maxWeight, String cityname, BaseHttpRequestCallback callback) {
        // lat, lng, type and city are always sent; each height and weight bound uses -1 for unset
        // and is skipped in that case, as in getNearByUser.
        RequestParams params = new RequestParams();
        params.addFormDataPart("lat", lat);
        params.addFormDataPart("lng", lng);
        params.addFormDataPart("type", type);
        params.addFormDataPart("city", city);
        if(minHeghit!=-1)
            params.addFormDataPart("startHeight",minHeghit );
        if(maxHeight!=-1)
            params.addFormDataPart("endHeight",maxHeight );
        if(minWeight!=-1)
            params.addFormDataPart("startWeight",minWeight);
        if(maxWeight!=-1)
            params.addFormDataPart("endWeight",maxWeight);

        get(APIConfig.usersByLat, params, callback);
    }

    public void getUserListByIds(String ids, BaseHttpRequestCallback callback) {
        RequestParams params = new RequestParams();
        // ids is sent as one string under the key userIds.
        params.addFormDataPart("userIds", ids);
        get(APIConfig.usersByIds, params, callback);
    }

    public void startRingDate(String city, String gender, String category, String extra, BaseHttpRequestCallback callback) {
        RequestParams params = new RequestParams();
        Map<String, Object> map = new HashMap<String, Object>();
        // In the posted body, gender is sent as role, category as type and extra as time.
        map.put("city", city);
        map.put("role", gender);
        map.put("type", category);
        map.put("time", extra);
        params.setRequestBodyObject(map);
        post(APIConfig.startRing, params, callback);
    }

    public void postStartMatch(@Nullable String latitude, @Nullable String longitude, BaseHttpRequestCallback callback) {
        RequestParams params = new RequestParams();
        // Sends lat and lng in a POST body, whereas postEndMatch issues a GET with no parameters
        // to the endMatch endpoint.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("lat", latitude);
        map.put("lng", longitude);
        params.setRequestBodyObject(map);
        post(APIConfig.startMatch, params, callback);
    }

    public void postEndMatch(@NotNull BaseHttpRequestCallback callback) {
        RequestParams params = new RequestParams();
        get(APIConfig.endMatch, params, callback);
    }

    public void getQueryUserActivity(String userId, int currentPage, int pageSize, @NotNull BaseHttpRequestCallback callback) {
        RequestParams params = new RequestParams();
        // The userId argument is sent under the key nickname, together with paging.
        params.addFormDataPart("nickname", userId);
        params.addFormDataPart("page", currentPage);
        params.addFormDataPart("pageSize", pageSize);
        get(APIConfig.queryUser, params, callback);
    }

    public void getRingList(@NotNull String type, @NotNull BaseHttpRequestCallback callback) {
        RequestParams params = new RequestParams();
        // type is sent under the key status.
        params.addFormDataPart("status", type);
        get(APIConfig.ringList, params, callback);
    }

    public void startVoiceCall(@Nullable String latitude, @Nullable String longitude, @NotNull BaseHttpRequestCallback callback) {
        RequestParams params = new RequestParams();
        // Sends lat and lng as GET parameters; endVoiceCall sends an empty parameter set to the
        // finish endpoint.
        params.addFormDataPart("lat", latitude);
        params.addFormDataPart("lng", longitude);
        get(APIConfig.voiceHunt, params, callback);
    }

    public void endVoiceCall(@Nullable String latitude, @Nullable String longitude, @NotNull BaseHttpRequestCallback callback) {
        RequestParams params = new RequestParams();
        get(APIConfig.voiceHuntFinish, params, callback);
    }

    /**
     * 发布活动
     */
    public void postAddActivity(String userId, double latitude, double longitude, String location, @NotNull String activityType, @NotNull String expire, int peopleCount, @NotNull String payType, @NotNull String peopleCharge, @NotNull String titleAdapter, @NotNull String contentAdapter, @NotNull String[] token, List categories, String cityCode, String currentCity, String adName, String businessArea, boolean isBaoMing, String address, BaseHttpRequestCallback callback) {
        RequestParams params = new RequestParams();
        Map<String, Object> map = new HashMap<String, Object>();
        // Body keys differ from some argument names: expire is sent as signUpTime, peopleCharge as
        // budget, titleAdapter as title, contentAdapter as content, and categories as a list under
        // topics.
        map.put("userId", userId);
        map.put("lat", latitude);
        map.put("lng", longitude);
        map.put("address", address);
        map.put("city", currentCity);
        map.put("adname", adName);
        map.put("businessArea", businessArea);
        map.put("title", titleAdapter);
        map.put("activityType", activityType);
        map.put("content", contentAdapter);
        map.put("signUpTime", expire);
        map.put("peopleCount", peopleCount);
        map.put("payType", payType);
        map.put("budget", peopleCharge);
        map.put("topics", categories);
        // Each picture string is wrapped in a PicBean through setPicUrl, so pics becomes a list of
        // one-URL objects in input order; an empty array sends an empty list.
        ArrayList arrayList = new ArrayList();
        for (String pic : token) {
            PicBean picBean = new PicBean();
            picBean.setPicUrl(pic);
            arrayList.add(picBean);
        }
        map.put("pics", arrayList);
        params.setRequestBodyObject(map);
        post(APIConfig.postAddActivity, params, callback);
    }


    public void postAddActivity(String userId, String lat, String lng, @NotNull String title, @NotNull String content, @NotNull String[] pics, List categories, String activityType, BaseHttpRequestCallback callback) {
        RequestParams params = new RequestParams();
        Map<String, Object> map = new HashMap<String, Object>();
        // Shorter overload for the same endpoint: coordinates arrive as strings, only title,
        // content, topics, activityType and pics join userId, and pictures are wrapped as in the
        // longer overload.
        map.put("userId", userId);
        map.put("lat", lat);
        map.put("lng", lng);
        map.put("title", title);
        map.put("content", content);

        map.put("topics", categories);
        map.put("activityType", activityType);
        ArrayList arrayList = new ArrayList();
        for (String pic : pics) {
            PicBean picBean = new PicBean();
            picBean.setPicUrl(pic);
            arrayList.add(picBean);
        }
        map.put("pics", arrayList);
        params.setRequestBodyObject(map);
        post(APIConfig.postAddActivity, params, callback);
    }

    /**
     * 上传视频
     */
    public void uploadVideo(String userId, @NotNull String videoUrl, @NotNull String title,
                            @NotNull String content, String coverUrl, String timeStamp, double latitude, double longitude,
                            String cityName, String areaName, ActivityBean activityBean, @NotNull MyBaseHttpRequestCallback<SimpleResponse> e) {
        RequestParams params = new RequestParams();
        // This map is typed String to String and sent with setRequestBody, so the double
        // coordinates are turned into text with String.valueOf; videoUrl is sent under videoId.
        Map<String, String> map = new HashMap<String, String>();
        map.put("userId", userId);
        map.put("videoId", videoUrl);
        map.put("title", title);
        map.put("coverUrl", coverUrl);
        map.put("content", content);
        // currentTime is added only when timeStamp has more than five characters, so an empty or
        // short value is left out; timeStamp must not be null.
        if (timeStamp.length() > 5)
            map.put("currentTime", timeStamp);
        map.put("lat", String.valueOf(latitude));
        map.put("lng", String.valueOf(longitude));
        map.put("address", areaName);
        map.put("city", cityName);
        // When a related activity is given, its id, first picture from
        // AppUtils.fetchActivityFirstPic, address and title are added under ref-prefixed keys;
        // with null none of them are sent.
        if (activityBean != null) {
            map.put("refActivityId", activityBean.getId());
            map.put("refActivityPic", AppUtils.INSTANCE.fetchActivityFirstPic(activityBean));
            map.put("refActivityAddress", activityBean.getAddress());
            map.put("refActivityTitle", activityBean.getTitle());
        }
        params.setRequestBody(map);
        post(APIConfig.add_view, params, e);
    }


    public void postAddDate(@NotNull String address, @NotNull String endTime, @NotNull String city, @NotNull String detail, @NotNull String type, @NotNull String status, double latitude, double longitude, @NotNull MyBaseHttpRequestCallback<SimpleResponse> callback) {
        RequestParams params = new RequestParams();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("endTime", endTime);
        map.put("city", city);
        map.put("detail", detail);
        map.put("status", status);
        map.put("type", type);
        // A latitude of exactly 0 means no location: address, lat and lng are all left out, even
        // when longitude is nonzero.
        if(latitude!=0){
            map.put("address",address);
            map.put("lat",latitude);
            map.put("lng",longitude);
        }
        params.setRequestBodyObject(map);
        post(APIConfig.pubAddDate, params, callback);
    }

    public void getUserDate(String userId, BaseHttpRequestCallback callback) {
        RequestParams params = new RequestParams();
        params.addFormDataPart("userId", userId);
        get(APIConfig.getUserDate, params, callback);
    }

    public void postChangeDateStatus(boolean isOpen, BaseHttpRequestCallback callback) {
        RequestParams params = new RequestParams();
        Map<String, Object> map = new HashMap<String, Object>();
        // The flag is sent as the text open or close.
        map.put("status", isOpen ? "open" : "close");
        params.setRequestBodyObject(map);
        post(APIConfig.changeDateStatus, params, callback);
    }

    public void postApplyDate(@Nullable String userId, @NotNull MyBaseHttpRequestCallback<SimpleResponse> callback) {
        RequestParams params = new RequestParams();
        Map<String, Object> map = new HashMap<String, Object>();
        // The target user goes under approvalUserId.
        map.put("approvalUserId", userId);
        params.setRequestBodyObject(map);
        post(APIConfig.applyDate, params, callback);
    }

    public void getUserDateApply(String userId, BaseHttpRequestCallback callback) {
        RequestParams params = new RequestParams();
        params.addFormDataPart("userId", userId);
        get(APIConfig.getUserDateApply, params, callback);
    }

    public void getApplyList(int page, int pageSize, @NotNull MyBaseHttpRequestCallback<DateRelationListResponse> callback) {
        RequestParams params = new RequestParams();
        params.addFormDataPart("page", page);
        params.addFormDataPart("pageSize", pageSize);
        get(APIConfig.getDateList, params, callback);
    }

    public void postChangeDateApplyStatus(@Nullable String userId, @NotNull String applyAgree, @NotNull MyBaseHttpRequestCallback<SimpleResponse> callback) {
        RequestParams params = new RequestParams();
        Map<String, Object> map = new HashMap<String, Object>();
        // userId is sent under the key id and applyAgree as status.
        map.put("id", userId);
        map.put("status", applyAgree);
        params.setRequestBodyObject(map);
        post(APIConfig.changeDateApplyStatus, params, callback);
    }

    public void getTypesForDate(@NotNull BaseHttpRequestCallback callback) {
        RequestParams params = new RequestParams();
        get(APIConfig.getDateTypes, params, callback);
    }

    public void getNearByOpenDate(String lat, String lng, int page, @NotNull MyBaseHttpRequestCallback<UserListResponse> callback) {
        RequestParams params = new RequestParams();
        params.addFormDataPart("lat", lat);
        params.addFormDataPart("lng", lng);
        // The page argument is sent under the key limit.
        params.addFormDataPart("limit", page);
        get(APIConfig.nearbyOpenDate, params, callback);
    }

    public void postUpdateDateMsg(HashMap<String, Object> dataMap, MyBaseHttpRequestCallback<SimpleResponse> callback) {
        RequestParams params = new RequestParams();
        // The caller's map becomes the body as it is; its keys are not checked here.
        params.setRequestBodyObject(dataMap);
        post(APIConfig.updateDate, params, callback);
    }

    public void postAddEvaluation(String userId, String title, String content, String categories, String currentCity, BaseHttpRequestCallback callback) {
        RequestParams params = new RequestParams();
        Map<String, Object> map = new HashMap<String, Object>();

        // USER_evaluate_add is recorded with the analytics SDK on every call, and
        // USER_evaluate_ano also whenever categories is not exactly created; both fire before the
        // request, and categories must be non-null for equals.
        MobclickAgent.onEvent(TinkerManager.getApplication(), "USER_evaluate_add");
        if (!categories.equals("created")) {
            MobclickAgent.onEvent(TinkerManager.getApplication(), "USER_evaluate_ano");
        }
        // Keys differ from argument names: title is sent as status, content as tag, categories as
        // type and currentCity as applyId.
        map.put("userId", userId);
        map.put("status", title);
        map.put("tag", content);
        map.put("type", categories);
        map.put("applyId", currentCity);

        params.setRequestBodyObject(map);
        post(APIConfig.addEvaluation, params, callback);
    }



    public void getAddLikeEvaluate(int evaluationId, BaseHttpRequestCallback e) {
        RequestParams params = new RequestParams();
        // The numeric id is sent as a form part under evaluationId.
        params.addFormDataPart("evaluationId", evaluationId);
        get(APIConfig.likeEvaluate, params, e);
    }

    public void checkPicIllegel(@Nullable String imgUrl, BaseHttpRequestCallback callback) {
        RequestParams params = new RequestParams();
        // Sends the image URL under picUrl to the checkPicUrl endpoint.
        params.addFormDataPart("picUrl", imgUrl);
        get(APIConfig.checkPicUrl, params, callback);
    }

    public void delEvaluateById(@Nullable Integer evId, @NotNull BaseHttpRequestCallback callback) {
        RequestParams params = new RequestParams();
        // The boxed id is sent under id.
        params.addFormDataPart("id", evId);
        get(APIConfig.delEvaluation, params, callback);
    }

    public void getSearchMatchPeople(String tabSelected, String bar, int currentPage, int pageSize, BaseHttpRequestCallback callback) {
        RequestParams params = new RequestParams();

        // name is added only when tabSelected is non-blank after trimming; bar is sent as userId.
        if (tabSelected.trim().length() != 0)
            params.addFormDataPart("name", tabSelected);
        params.addFormDataPart("page", currentPage);
        params.addFormDataPart("pageSize", pageSize);
        params.addFormDataPart("userId", bar);
        get(APIConfig.getShareContent, params, callback);
    }

    public void getCityActivity(double v, double v1, @NotNull String city, int type, @NotNull String fromWhich, @NotNull MyBaseHttpRequestCallback<ActivityListResponse> e) {
        RequestParams params = new RequestParams();
        // v and v1 are sent as lat and lng, fromWhich as activityId and type as pageSize, together
        // with the signed-in user's id.
        params.addFormDataPart("lat", v);
        params.addFormDataPart("lng", v1);
        params.addFormDataPart("city", city);
        params.addFormDataPart("userId", ((BaseApplication) TinkerManager.getTinkerApplicationLike()).getUserInfo().userId);
        params.addFormDataPart("activityId", fromWhich);
        params.addFormDataPart("pageSize", type);
        get(APIConfig.getCityActivity, params, e);
    }

    public void getUserData(@Nullable String userId, @NotNull BaseHttpRequestCallback callback) {
        RequestParams params = new RequestParams();
        params.addFormDataPart("userId", userId);
        get(APIConfig.getUserData, params, callback);
    }

    public void getRecommendVideo(String currentVideoId, int mCurrentPage, @NotNull BaseHttpRequestCallback callback) {
        RequestParams params = new RequestParams();
        // Page size is fixed at 10, and the current video id is sent as activityId.
        params.addFormDataPart("pageSize", 10);
        params.addFormDataPart("page", mCurrentPage);
        params.addFormDataPart("activityId", currentVideoId);
        get(APIConfig.getRecommendVideo, params, callback);
    }

    public void videoFollow(String currentVideoId, String userId, @NotNull BaseHttpRequestCallback callback) {
        RequestParams params = new RequestParams();
        params.addFormDataPart("userId", userId);
        params.addFormDataPart("activityId", currentVideoId);
        // category is fixed to video and pageSize to 10, here and in videoOfCity.
        params.addFormDataPart("category", "video");
        params.addFormDataPart("pageSize", 10);
        get(APIConfig.videoFollow, params, callback);
    }

    public void videoOfUser(String userId, String currentVideoId, @NotNull BaseHttpRequestCallback callback) {
        RequestParams params = new RequestParams();
        params.addFormDataPart("pageSize", 10);
        params.addFormDataPart("activityId", currentVideoId);
        params.addFormDataPart("userId", userId);
        get(APIConfig.videoOfUser, params, callback);
    }

    public void videoOfCity(String currentVideoId, String userId, long longitude, long latitude, String city, @NotNull BaseHttpRequestCallback callback) {
        RequestParams params = new RequestParams();
        params.addFormDataPart("userId", userId);
        // The coordinates are longs here, so they are sent as whole numbers.
        params.addFormDataPart("lng", longitude);
        params.addFormDataPart("lat", latitude);
        params.addFormDataPart("city", city);
        params.addFormDataPart("category", "video");
        params.addFormDataPart("activityId", currentVideoId);
        params.addFormDataPart("pageSize", 10);
        get(APIConfig.videoOfCity, params, callback);
    }

    public void postZanSome(String activityId, BaseHttpRequestCallback callback) {
        RequestParams params = new RequestParams();
        // Liking posts a body with activityId, while postDisZanSome sends activityId as a GET
        // parameter to a different endpoint.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("activityId", activityId);
        params.setRequestBodyObject(map);
        post(APIConfig.likeSome, params, callback);
    }


    public void postDisZanSome(String activityId, BaseHttpRequestCallback callback) {
        RequestParams params = new RequestParams();
        params.addFormDataPart("activityId", activityId);
        get(APIConfig.unLikeSome, params, callback);
    }

    public void getVideoDetail(@Nullable String activityId, @NotNull BaseHttpRequestCallback callback) {
        RequestParams params = new RequestParams();
        params.addFormDataPart("activityId", activityId);
        get(APIConfig.videoDetail, params, callback);
    }


    public void getActivityDetail(String activityId, BaseHttpRequestCallback callback) {
        RequestParams params = new RequestParams();
        // The viewer id is read through BaseApplication.Companion.getApp() instead of the Tinker
        // application object the other methods use.
        params.addFormDataPart("userId", BaseApplication.Companion.getApp().getUserInfo().userId);
        params.addFormDataPart("activityId", activityId);
        get(APIConfig.activityDetail, params, callback);
    }


    public void postZanComment(String commentId, BaseHttpRequestCallback callback) {
        RequestParams params = new RequestParams();
        // Like, unlike and delete for comments each send only commentId as a GET parameter and
        // differ only in endpoint.
        params.addFormDataPart("commentId", commentId);
        get(APIConfig.likeComment, params, callback);
    }

    public void postDisZanComment(String commentId, BaseHttpRequestCallback callback) {
        RequestParams params = new RequestParams();
        params.addFormDataPart("commentId", commentId);
        get(APIConfig.unLikeComment, params, callback);
    }

    public void getDelComment(String commentId, BaseHttpRequestCallback callback) {
        RequestParams params = new RequestParams();
        params.addFormDataPart("commentId", commentId);
        get(APIConfig.delComment, params, callback);
    }
}

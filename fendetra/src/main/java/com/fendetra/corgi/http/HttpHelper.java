/*
 * Builds and sends the app's HTTP calls. Each public method packs its arguments into a
 * RequestParams and passes it, with an endpoint string, to the inherited get or post, which
 * reports back through the caller's callback. Arguments go in as named parts (addFormDataPart), as
 * a map body (setRequestBody or setRequestBodyObject), as a JSON array body (setRequestBodyArray),
 * or as a hand-built query string. One shared instance is made by init and read through
 * getInstance, so init must run before any caller asks for it. Many methods fill userId from the
 * signed-in user held by the application object, and a few forward to commonmodule's HttpHelper.
 */
package com.fendetra.corgi.http;

import cn.finalteam.okhttpfinal.BaseHttpRequestCallback;
import cn.finalteam.okhttpfinal.RequestParams;

import com.alibaba.fastjson.JSON;
import com.fendetra.commonmodule.BaseApplication;
import com.fendetra.commonmodule.bean.ActivityBean;
import com.fendetra.commonmodule.bean.PicBean;
import com.fendetra.commonmodule.bean.response.UserListResponse;
import com.fendetra.commonmodule.http.HttpRequest;
import com.fendetra.corgi.MyApp;
import com.fendetra.corgi.bean.AddActivityImageBean;
import com.fendetra.corgi.bean.BackgroundBean;
import com.fendetra.corgi.bean.response.CouponsResponse;
import com.fendetra.commonmodule.bean.response.SimpleResponse;
import com.fendetra.corgi.http.url.APIConfig;
import com.tencent.bugly.beta.tinker.TinkerManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Endpoints mostly come from this module's APIConfig, imported unqualified; a few come from
 * commonmodule's APIConfig, written fully qualified.
 */
public class HttpHelper extends HttpRequest {

    /**
     * The one shared instance; it stays null until init runs.
     */
    private static HttpHelper okHttpHelper;

    /**
     * Protected so that code outside the class and package obtains the object through init and
     * getInstance rather than by constructing it.
     */
    protected HttpHelper() {
    }

    /**
     * Throws a bare Exception on a second call, so the process can hold only one instance. It is
     * synchronized so that two threads calling at once cannot both see null and each create one.
     */
    public static synchronized void init() throws Exception {
        if (okHttpHelper != null) {
            throw new Exception();
        }

        okHttpHelper = new HttpHelper();
    }

    /**
     * Returns null until init has run. Callers chain straight into a request method, so calling
     * this too early fails with a NullPointerException at the call site.
     */
    public static HttpHelper getInstance() {
        return okHttpHelper;
    }

    /**
     * Form-encodes one query value with UTF-8, so spaces become '+' and reserved characters become
     * percent escapes; for example "a b&c" becomes "a+b%26c". Because of String.valueOf, a null
     * value is sent as the text "null".
     */
    private static String encodeQueryValue(String value) {
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java platform must support, so this raw fallback is not
            // expected to run.
            return String.valueOf(value);
        }
    }

    /**
     * Sends the four values as a string map body. The int goes under the key "login" as its
     * decimal text, so 1 is sent as "1".
     */
    public void postLogin(String phone, String verification, String deviceId, int sex, BaseHttpRequestCallback callback) {
        RequestParams requestParams = new RequestParams();
        Map<String, String> map = new HashMap<>();
        map.put("telNo", phone);
        map.put("code", verification);
        map.put("imId", deviceId);
        map.put("login", String.valueOf(sex));
        requestParams.setRequestBody(map);
        post(APIConfig.login, requestParams, callback);
    }

    /**
     * Sends the phone number as a named part on a GET to the code endpoint.
     */
    public void getCode(String phone, BaseHttpRequestCallback callback) {
        RequestParams requestParams = new RequestParams();
        requestParams.addFormDataPart("telNo", phone);

        get(APIConfig.code, requestParams, callback);
    }

    /**
     * The caller's map becomes the body unchanged, so the caller chooses the keys and value types.
     */
    public void postAddUser(Map<String, Object> updateMap, BaseHttpRequestCallback callback) {
        RequestParams requestParams = new RequestParams();
        requestParams.setRequestBodyObject(updateMap);
        post(com.fendetra.corgi.http.url.APIConfig.addUser, requestParams, callback);
    }

    // The older map page's forms of these calls, sent through commonmodule's HttpHelper: no match
    // bounds and no follow filter; the position is reported as both shown and real (type 0).
    public void getNearByUser(String userId, String lat, String lng, String radius, int rangeMinHeight, int rangeMaxHeight, int rangeMinWeight, int rangeMaxWeight, java.util.Set<String> roleNames, java.util.Set<String> listTypes, java.util.Set<String> relationTypes, BaseHttpRequestCallback callback) {
        // The role, list and relation sets are handed on unchanged.
        com.fendetra.commonmodule.http.HttpHelper.getInstance().getNearByUser(userId, lat, lng, radius, rangeMinHeight, rangeMaxHeight, rangeMinWeight, rangeMaxWeight, -1, -1, roleNames, listTypes, relationTypes, "", callback);
    }

    public void updateUserPosition(String userId, String lat, String lng, BaseHttpRequestCallback callback) {
        // The version label is a fixed literal, so it does not follow the app's build, and both
        // trailing string arguments are empty.
        com.fendetra.commonmodule.http.HttpHelper.getInstance().updateUserPosition(userId, lat, lng, lat, lng, "android2.0.2", 0, "", "", callback);
    }

    /**
     * Pure pass-through to commonmodule's follow call, with its arguments in the same order.
     */
    public void updateFollow(boolean isFollow, String targetUserId, BaseHttpRequestCallback callback) {
        com.fendetra.commonmodule.http.HttpHelper.getInstance().updateFollow(isFollow, targetUserId, callback);
    }

    /**
     * Pure pass-through to commonmodule's followed check.
     */
    public void isFollowed(String targetUserId, BaseHttpRequestCallback callback) {
        com.fendetra.commonmodule.http.HttpHelper.getInstance().isFollowed(targetUserId, callback);
    }

    /**
     * The caller's map becomes the POST body unchanged, so the caller chooses the keys.
     */
    public void updateUser(HashMap<String, ?> params, @NotNull BaseHttpRequestCallback callback) {
        RequestParams requestParams = new RequestParams();
        requestParams.setRequestBodyObject(params);
        post(com.fendetra.corgi.http.url.APIConfig.updateUser, requestParams, callback);
    }

    /**
     * Same map-as-body pattern as updateUser, aimed at the preference endpoint.
     */
    public void updateUserPrefer(@NotNull HashMap<String, Object> params, @NotNull BaseHttpRequestCallback callback) {
        RequestParams requestParams = new RequestParams();
        requestParams.setRequestBodyObject(params);
        post(com.fendetra.corgi.http.url.APIConfig.updateUserPrefer, requestParams, callback);
    }

    /**
     * Hits the same getTopics endpoint as getTopics below, with no parameters.
     */
    public void getTagsForPublish(@NotNull BaseHttpRequestCallback callback) {
        get(com.fendetra.corgi.http.url.APIConfig.getTopics, callback);
    }

    /**
     * Maps the arguments to body keys; adcode is sent under "adname" and price under "budget".
     * Tags go under "topics" as the raw list. Each picture URL is wrapped in a PicBean with only
     * picUrl set, so an empty array yields an empty "pics" list. The endpoint comes from
     * commonmodule's APIConfig, unlike postUpdateActivity.
     */
    public void postAddActivity(String userId, double lat, double lng, String videoId,
                                @NotNull String activityType, @NotNull String signUpTime, int peopleCount, @NotNull String payType, @NotNull String price,
                                @NotNull String title, @NotNull String content, @NotNull String[] pics,
                                List tags, String addressDetail, String city, String adcode, String bussinessArea,
                                boolean isVideo, String address,
                                BaseHttpRequestCallback callback) {
        RequestParams requestParams = new RequestParams();
        Map<String, Object> map = new HashMap<>();
        map.put("userId", userId);
        map.put("lat", lat);
        map.put("lng", lng);
        map.put("address", address);
        map.put("city", city);
        map.put("adname", adcode);
        map.put("businessArea", bussinessArea);
        map.put("title", title);
        map.put("activityType", activityType);
        map.put("content", content);
        map.put("signUpTime", signUpTime);
        map.put("peopleCount", peopleCount);
        map.put("payType", payType);
        map.put("budget", price);
        map.put("topics", tags);
        // Wraps each plain URL in a PicBean, because the body carries picture objects rather than
        // bare strings.
        List<PicBean> list = new ArrayList<>();
        for (String pic : pics) {
            PicBean bean = new PicBean();
            bean.setPicUrl(pic);
            list.add(bean);
        }
        map.put("pics", list);
        requestParams.setRequestBodyObject(map);
        post(com.fendetra.commonmodule.http.url.APIConfig.postAddActivity, requestParams, callback);
    }

    /**
     * Posts a check-in style entry. barName is sent as "title", and atUsers goes under
     * "mentionUserIds" as given. videoId and picbeans must both be non-null, since their length
     * and size are read.
     */
    public void postAddAttendActivity(String userId, double lat, double lng, String barName, String content,
                                      ArrayList<String> atUsers, ArrayList<PicBean> picbeans, String barId, String videoId,
                                      BaseHttpRequestCallback callback) {
        RequestParams requestParams = new RequestParams();
        Map<String, Object> map = new HashMap<>();
        map.put("userId", userId);
        map.put("lat", lat);
        map.put("lng", lng);
        // An empty videoId leaves the key out altogether rather than sending an empty string.
        if (videoId.length() > 0) {
            map.put("videoId", videoId);
        }
        map.put("title", barName);
        map.put("mentionUserIds", atUsers);

        map.put("content", content);
        map.put("barId", barId);
        // The "pics" key is sent only when at least one picture is present.
        if (picbeans.size() > 0) {
            map.put("pics", picbeans);
        }
        requestParams.setRequestBodyObject(map);
        post(APIConfig.pubAttend, requestParams, callback);
    }

    /**
     * Posts an image or text entry. videoUrl is sent as "coverUrl" and barName as "title", and the
     * tags list goes under "topics". videoId, videoUrl and picbeans must be non-null, because
     * their length, isEmpty or size is read.
     */
    public void postAddImageActivity(String userId, double lat, double lng, String content, ArrayList<PicBean> picbeans, String adcode,
                                     String city, String bussinessArea, String address, String addressDetail, ActivityBean videoActivity,
                                     List<String> tags, String videoId, String videoUrl, String barName, ArrayList<String> atUsers, String barId,
                                     BaseHttpRequestCallback callback) {
        RequestParams requestParams = new RequestParams();
        Map<String, Object> map = new HashMap<>();
        map.put("userId", userId);
        map.put("lat", lat);
        map.put("lng", lng);
        map.put("address", address);
        map.put("addressDetail", addressDetail);
        map.put("city", city);
        map.put("businessArea", bussinessArea);
        // As in postAddAttendActivity, empty video fields are left out instead of sent blank.
        if (videoId.length() > 0) {
            map.put("videoId", videoId);
        }
        if (videoUrl.length() > 0) {
            map.put("coverUrl", videoUrl);
        }
        map.put("title", barName);
        map.put("mentionUserIds", atUsers);

        // Text-only posts get one of four background gradients
        if (videoId.isEmpty() && picbeans.size() == 0) {
            // nextInt(4) yields 0 to 3, and the default branch below takes 3; a new Random is made
            // on every call.
            int backgroundNum = new Random().nextInt(4);
            BackgroundBean backgroundBean = null;
            switch (backgroundNum) {
                case 0:
                    backgroundBean = new BackgroundBean(new String[]{"#40aea8","#8AD4D1"});
                    break;
                case 1:
                    backgroundBean = new BackgroundBean(new String[]{"#FFEEBA","#E99F42"});
                    break;
                case 2:
                    backgroundBean = new BackgroundBean(new String[]{"#94AFFF","#ABD8FF"});
                    break;
                default:
                    backgroundBean = new BackgroundBean(new String[]{"#FF8D7F","#FFCCC3"});
                    break;
            }
            // The chosen colour pair is serialized with fastjson to a JSON string. The body
            // therefore carries "conf" as text holding JSON, not as a nested object.
            map.put("conf", JSON.toJSONString(backgroundBean));
        }
        map.put("content", content);

        if (picbeans.size() > 0) {
            map.put("pics", picbeans);
        }
        map.put("topics", tags);
        // The empty branch means a null or empty barId is left out of the body; only a non-empty
        // one is sent.
        if (null == barId || barId.isEmpty()) {

        } else {
            map.put("barId", barId);
        }
        requestParams.setRequestBodyObject(map);
        post(APIConfig.pubImage, requestParams, callback);
    }

    /**
     * The delete is issued as a GET with the comment id as a named part.
     */
    public void getDelComment(String commentId, BaseHttpRequestCallback callback) {
        RequestParams params = new RequestParams();
        params.addFormDataPart("commentId", commentId);
        get(APIConfig.delComment, params, callback);
    }

    /**
     * Like postAddActivity, but it adds "id" for the entry being edited and a fixed "category" of
     * "activity", and it sends no "topics". Pictures are wrapped into PicBeans the same way, and
     * the endpoint comes from this module's APIConfig.
     */
    public void postUpdateActivity(String activityId, String userId, double lat, double lng, String videoId,
                                   @NotNull String activityType, @NotNull String signUpTime, int peopleCount, @NotNull String payType, @NotNull String price,
                                   @NotNull String title, @NotNull String content, @NotNull String[] srcpics,
                                   String addressDetail, String city, String adcode, String bussinessArea,
                                   boolean isVideo, String address, BaseHttpRequestCallback callback) {
        RequestParams requestParams = new RequestParams();
        Map<String, Object> map = new HashMap<>();
        map.put("id", activityId);
        map.put("userId", userId);
        map.put("lat", lat);
        map.put("lng", lng);
        map.put("address", address);
        map.put("city", city);
        map.put("adname", adcode);
        map.put("businessArea", bussinessArea);
        map.put("category", "activity");
        map.put("title", title);
        map.put("activityType", activityType);
        map.put("content", content);
        map.put("signUpTime", signUpTime);
        map.put("peopleCount", peopleCount);
        map.put("payType", payType);
        map.put("budget", price);
        List<PicBean> listbeans = new ArrayList<>();
        for (String pic : srcpics) {
            PicBean bean = new PicBean();
            bean.setPicUrl(pic);
            listbeans.add(bean);
        }
        map.put("pics", listbeans);
        requestParams.setRequestBodyObject(map);
        post(APIConfig.postUpdateActivity, requestParams, callback);
    }

    /**
     * status must be non-null because its length is read. An empty status leaves the filter out,
     * so the server gets only userId, page and pageSize.
     */
    public void getUserActivity(@Nullable String userId, @NotNull String status, int page, int pageSize, @NotNull BaseHttpRequestCallback callback) {
        RequestParams requestParams = new RequestParams();
        requestParams.addFormDataPart("userId", userId);
        if (status.length() > 0) {
            requestParams.addFormDataPart("status", status);
        }
        requestParams.addFormDataPart("page", page);
        requestParams.addFormDataPart("pageSize", pageSize);

        get(APIConfig.getUserActivity, requestParams, callback);
    }

    /**
     * Same parameters minus status, but sent to a different endpoint (getUserActivityUsing), so
     * the two overloads are not interchangeable.
     */
    public void getUserActivity(@Nullable String userId, int page, int pageSize, @NotNull BaseHttpRequestCallback callback) {
        RequestParams requestParams = new RequestParams();
        requestParams.addFormDataPart("userId", userId);
        requestParams.addFormDataPart("page", page);
        requestParams.addFormDataPart("pageSize", pageSize);

        get(APIConfig.getUserActivityUsing, requestParams, callback);
    }

    /**
     * The query string is built by hand with no encoding, so each value must already be URL-safe.
     * A null userId or lastid turns into the text "null". lastid is sent as activityId, next to
     * pageSize.
     */
    public void getFollowActivity(@Nullable String userId, String lastid, int size,
                                  @NotNull BaseHttpRequestCallback callback) {
        get(APIConfig.getFollowdActivity + "?userId=" + userId + "&activityId=" + lastid + "&pageSize=" + size,
                callback);

    }

    /**
     * The request goes out as a GET on a hand-built URL, and only the query string carries values.
     * userId is appended raw, while category and each interest are form-encoded. The interests key
     * repeats once per entry. For example, category "x" with interests {"a b","c"} gives
     * ?userId=U&category=x&interests=a+b&interests=c. An empty array sends no interests key.
     */
    public void postAddInterestList(
            @Nullable String userId, @NotNull String category,
            @NotNull String[] interests, BaseHttpRequestCallback callback) {
        RequestParams requestParams = new RequestParams();
        requestParams.addFormDataPart("userId", userId);
        requestParams.addFormDataPart("category", category);
        String url = com.fendetra.corgi.http.url.APIConfig.postUpdateInterest + "?userId=" + userId;
        url = url + "&category=" + encodeQueryValue(category);
        for (String s : interests) {
            url = url + "&interests=" + encodeQueryValue(s);
        }
        get(url, callback);
    }

    /**
     * Same endpoint as getTagsForPublish.
     */
    public void getTopics(BaseHttpRequestCallback callback) {
        get(com.fendetra.corgi.http.url.APIConfig.getTopics, callback);
    }

    /**
     * Each tag repeats the tags key, form-encoded; for example ["a","b c"] gives
     * ?userId=U&tags=a&tags=b+c. userId is appended raw.
     */
    public void updateTag(String userId, ArrayList<String> tags, BaseHttpRequestCallback callback) {
        String url = com.fendetra.corgi.http.url.APIConfig.postUpdateTag + "?userId=" + userId;
        // An empty list still sends "tags=" with no value, so the key is present rather than
        // missing.
        if (tags.isEmpty()) {
            url = url + "&tags=";
        } else {
            for (String tag : tags) {
                url = url + "&tags=" + encodeQueryValue(tag);
            }
        }
        get(url, callback);
    }

    /**
     * Reads the signed-in user's id at call time, so user info must already be loaded.
     */
    public void postAddPicUrl(String url, BaseHttpRequestCallback callback) {
        RequestParams requestParams = new RequestParams();
        Map<String, String> map = new HashMap<>();
        map.put("userId", MyApp.Companion.instance().getUserInfo().userId);
        map.put("picUrl", url);
        requestParams.setRequestBody(map);
        post(com.fendetra.corgi.http.url.APIConfig.addUserPic, requestParams, callback);
    }

    /**
     * picId is concatenated into the URL without encoding.
     */
    public void getDelPicUrl(String picId, BaseHttpRequestCallback callback) {
        get(com.fendetra.corgi.http.url.APIConfig.delUserPic + "?picId=" + picId, callback);
    }

    /**
     * Same body as postAddPicUrl plus the picId of the picture being replaced.
     */
    public void postModifyPicUrl(String url, String picId, BaseHttpRequestCallback callback) {

        RequestParams requestParams = new RequestParams();
        Map<String, String> map = new HashMap<>();
        map.put("userId", MyApp.Companion.instance().getUserInfo().userId);
        map.put("picUrl", url);
        map.put("picId", picId);
        requestParams.setRequestBody(map);
        post(com.fendetra.corgi.http.url.APIConfig.modifyUserPic, requestParams, callback);
    }

    /**
     * The parameter names do not match the keys they fill: interval goes to "type", begin to
     * "lat", max to "lng", size to "page" and max1 to "pageSize". The user id comes from the
     * Tinker application-like object cast to BaseApplication, not from MyApp. The endpoint is
     * commonmodule's getFollowedFriends.
     */
    public void getFollowdUserList(String interval, String begin, String max, int size, int max1,
                                   BaseHttpRequestCallback callback) {
        RequestParams requestParams = new RequestParams();
        requestParams.addFormDataPart("userId", ((BaseApplication) TinkerManager.getTinkerApplicationLike()).getUserInfo().userId);
        requestParams.addFormDataPart("type", interval);
        requestParams.addFormDataPart("lat", begin);
        requestParams.addFormDataPart("lng", max);
        requestParams.addFormDataPart("page", size);
        requestParams.addFormDataPart("pageSize", max1);

        get(com.fendetra.commonmodule.http.url.APIConfig.getFollowedFriends, requestParams, callback);
    }

    /**
     * Same key layout as getFollowdUserList, but the user id comes from MyApp and the request goes
     * to this module's getMatchUsers endpoint.
     */
    public void getContactUserList(String type, String lat, String lng, int page, int pageSize,
                                   BaseHttpRequestCallback callback) {
        RequestParams requestParams = new RequestParams();
        requestParams.addFormDataPart("userId", MyApp.Companion.instance().getUserInfo().userId);
        requestParams.addFormDataPart("type", type);
        requestParams.addFormDataPart("lat", lat);
        requestParams.addFormDataPart("lng", lng);
        requestParams.addFormDataPart("page", page);
        requestParams.addFormDataPart("pageSize", pageSize);

        get(com.fendetra.corgi.http.url.APIConfig.getMatchUsers, requestParams, callback);
    }

    public void getUserNatureQuestions(BaseHttpRequestCallback callback) {
        get(com.fendetra.corgi.http.url.APIConfig.getUserNatureQuestions, callback);
    }

    /**
     * isFavor is unboxed to choose the endpoint: true goes to addFavor and false to cancelFavor,
     * and a null Boolean throws a NullPointerException. Both endpoints get the same activityId and
     * current userId.
     */
    public void getModifyFavorStatus(String activityId, Boolean isFavor, BaseHttpRequestCallback callback) {
        RequestParams requestParams = new RequestParams();
        requestParams.addFormDataPart("activityId", activityId);
        requestParams.addFormDataPart("userId", MyApp.Companion.instance().getUserInfo().userId);

        get(isFavor ?
                com.fendetra.corgi.http.url.APIConfig.addFavor : com.fendetra.corgi.http.url.APIConfig.cancelFavor,
                requestParams, callback);
    }

    /**
     * Asks whether the current user has favoured this entry, using the same two parts as the
     * favour toggle.
     */
    public void getIsFavor(String activityId, BaseHttpRequestCallback callback) {
        RequestParams requestParams = new RequestParams();
        requestParams.addFormDataPart("activityId", activityId);
        requestParams.addFormDataPart("userId", MyApp.Companion.instance().getUserInfo().userId);

        get(com.fendetra.corgi.http.url.APIConfig.isFavor, requestParams, callback);
    }

    /**
     * Signs the current user up for the given entry.
     */
    public void getSignUp(String activityId, BaseHttpRequestCallback callback) {
        RequestParams requestParams = new RequestParams();
        requestParams.addFormDataPart("activityId", activityId);
        requestParams.addFormDataPart("userId", MyApp.Companion.instance().getUserInfo().userId);

        get(com.fendetra.corgi.http.url.APIConfig.signUp, requestParams, callback);
    }

    /**
     * The position argument is sent under the key "answer".
     */
    public void getTestPicAnswer(String position, BaseHttpRequestCallback callback) {
        RequestParams requestParams = new RequestParams();
        requestParams.addFormDataPart("answer", position);

        get(com.fendetra.corgi.http.url.APIConfig.getTestPicAnswer, requestParams, callback);
    }

    /**
     * Fetches one entry's detail for the current user, who is sent so the result can be tied to
     * that user.
     */
    public void getActivityDetail(String activityId, BaseHttpRequestCallback callback) {
        RequestParams requestParams = new RequestParams();
        requestParams.addFormDataPart("userId", MyApp.Companion.instance().getUserInfo().userId);
        requestParams.addFormDataPart("activityId", activityId);

        get(com.fendetra.corgi.http.url.APIConfig.activityDetail, requestParams, callback);
    }

    /**
     * Lists the people signed up for an entry; getSignUpSuccessPeople uses the same endpoint with
     * an added status.
     */
    public void getSignUpPeople(String activityId, BaseHttpRequestCallback callback) {
        RequestParams requestParams = new RequestParams();
        requestParams.addFormDataPart("userId", MyApp.Companion.instance().getUserInfo().userId);
        requestParams.addFormDataPart("activityId", activityId);

        get(com.fendetra.corgi.http.url.APIConfig.signUpPeople, requestParams, callback);
    }


    /**
     * The delete is a GET carrying the current userId and the target activityId.
     */
    public void getDelActivity(@Nullable String activityId, @NotNull BaseHttpRequestCallback callback) {
        RequestParams requestParams = new RequestParams();
        requestParams.addFormDataPart("userId", MyApp.Companion.instance().getUserInfo().userId);
        requestParams.addFormDataPart("activityId", activityId);

        get(com.fendetra.corgi.http.url.APIConfig.delActivityExist, requestParams, callback);
    }

    /**
     * Paged list of the current user's favoured entries.
     */
    public void getFavorActivities(int page, int pageSize, BaseHttpRequestCallback callback) {
        RequestParams requestParams = new RequestParams();
        requestParams.addFormDataPart("userId", MyApp.Companion.instance().getUserInfo().userId);
        requestParams.addFormDataPart("page", page);
        requestParams.addFormDataPart("pageSize", pageSize);

        get(com.fendetra.corgi.http.url.APIConfig.favorActivities, requestParams, callback);
    }

    /**
     * Sends the new nickname as a string map body together with the current userId.
     */
    public void updateUserNickName(@NotNull String nickName,
                                   @NotNull MyBaseHttpRequestCallback<SimpleResponse> callback) {
        RequestParams requestParams = new RequestParams();
        Map<String, String> map = new HashMap<>();
        map.put("userId", MyApp.Companion.instance().getUserInfo().userId);
        map.put("nickname", nickName);
        requestParams.setRequestBody(map);
        post(com.fendetra.corgi.http.url.APIConfig.updateUserNickname, requestParams, callback);
    }


    /**
     * Only the nickname is sent; no user id is attached.
     */
    public void checkUserNickName(@NotNull String nickName,
                                  @NotNull MyBaseHttpRequestCallback<SimpleResponse> callback) {
        RequestParams requestParams = new RequestParams();
        requestParams.addFormDataPart("nickname", nickName);
        get(com.fendetra.corgi.http.url.APIConfig.checkUserNickname, requestParams, callback);
    }

    /**
     * Count for the current user from the focusNum endpoint.
     */
    public void getFocusNum(@NotNull MyBaseHttpRequestCallback<SimpleResponse> callback) {
        RequestParams requestParams = new RequestParams();
        requestParams.addFormDataPart("userId", MyApp.Companion.instance().getUserInfo().userId);
        get(com.fendetra.corgi.http.url.APIConfig.focusNum, requestParams, callback);
    }

    /**
     * Current user's count from beFocusNum; getOthertBeFocusNum reuses this endpoint for another
     * user.
     */
    public void getBeFocusNum(@NotNull MyBaseHttpRequestCallback<SimpleResponse> callback) {
        RequestParams requestParams = new RequestParams();
        requestParams.addFormDataPart("userId", MyApp.Companion.instance().getUserInfo().userId);
        get(com.fendetra.corgi.http.url.APIConfig.beFocusNum, requestParams, callback);
    }

    /**
     * Same endpoint as getBeFocusNum; only the userId part differs, here the given memberID.
     */
    public void getOthertBeFocusNum(String memberID, @NotNull MyBaseHttpRequestCallback<SimpleResponse> callback) {
        RequestParams requestParams = new RequestParams();
        requestParams.addFormDataPart("userId", memberID);
        get(com.fendetra.corgi.http.url.APIConfig.beFocusNum, requestParams, callback);
    }

    /**
     * Current user's count from the matchNum endpoint.
     */
    public void getEachOtherNum(@NotNull MyBaseHttpRequestCallback<SimpleResponse> callback) {
        RequestParams requestParams = new RequestParams();
        requestParams.addFormDataPart("userId", MyApp.Companion.instance().getUserInfo().userId);
        get(com.fendetra.corgi.http.url.APIConfig.matchNum, requestParams, callback);
    }

    /**
     * Sends only the city name.
     */
    public void getSubWayContent(String city, BaseHttpRequestCallback callback) {
        RequestParams requestParams = new RequestParams();
        requestParams.addFormDataPart("city", city);
        get(com.fendetra.corgi.http.url.APIConfig.getSubWayContent, requestParams, callback);
    }

    /**
     * Paged list for the current user from the beFocusList endpoint.
     */
    public void getBeFocusedList(int page, int pageSize, BaseHttpRequestCallback callback) {
        RequestParams requestParams = new RequestParams();
        requestParams.addFormDataPart("userId", MyApp.Companion.instance().getUserInfo().userId);
        requestParams.addFormDataPart("page", page);
        requestParams.addFormDataPart("pageSize", pageSize);

        get(com.fendetra.corgi.http.url.APIConfig.beFocusList, requestParams, callback);
    }

    /**
     * Posts to the same login endpoint as postLogin with the same telNo, code and imId keys. It
     * adds the current userId and has no "login" field.
     */
    public void postUpdateUserMobile(@Nullable String mobile, @NotNull String verifyCode, @Nullable String registerId,
                                     BaseHttpRequestCallback callback) {
        RequestParams requestParams = new RequestParams();
        Map<String, String> map = new HashMap<>();
        map.put("telNo", mobile);
        map.put("code", verifyCode);
        map.put("imId", registerId);
        map.put("userId", MyApp.Companion.instance().getUserInfo().userId);
        requestParams.setRequestBody(map);
        post(com.fendetra.corgi.http.url.APIConfig.login, requestParams, callback);
    }

    /**
     * Uses the countBeFollowed endpoint, which is separate from the beFocusNum endpoint used by
     * getBeFocusNum.
     */
    public void getBeFollowedCount(BaseHttpRequestCallback callback) {
        RequestParams requestParams = new RequestParams();
        requestParams.addFormDataPart("userId", MyApp.Companion.instance().getUserInfo().userId);
        get(com.fendetra.corgi.http.url.APIConfig.countBeFollowed, requestParams, callback);
    }

    /**
     * Paged list of entries the current user signed up for.
     */
    public void getUserSignUpActivity(int page, int pageSize, @NotNull BaseHttpRequestCallback callback) {
        RequestParams requestParams = new RequestParams();
        requestParams.addFormDataPart("userId", MyApp.Companion.instance().getUserInfo().userId);
        requestParams.addFormDataPart("page", page);
        requestParams.addFormDataPart("pageSize", pageSize);

        get(com.fendetra.corgi.http.url.APIConfig.signUpActivities, requestParams, callback);
    }

    /**
     * Paged list from the couldShareActivities endpoint for the current user.
     */
    public void getCouldShareActivities(int page, int pageSize, @NotNull BaseHttpRequestCallback callback) {
        RequestParams requestParams = new RequestParams();
        requestParams.addFormDataPart("userId", MyApp.Companion.instance().getUserInfo().userId);
        requestParams.addFormDataPart("page", page);
        requestParams.addFormDataPart("pageSize", pageSize);

        get(com.fendetra.corgi.http.url.APIConfig.couldShareActivities, requestParams, callback);
    }

    /**
     * Same endpoint and parts as getSignUpPeople, plus a status filter passed through unchanged.
     */
    public void getSignUpSuccessPeople(String activityId, String status, BaseHttpRequestCallback callback) {
        RequestParams requestParams = new RequestParams();
        requestParams.addFormDataPart("userId", MyApp.Companion.instance().getUserInfo().userId);
        requestParams.addFormDataPart("activityId", activityId);
        requestParams.addFormDataPart("status", status);

        get(com.fendetra.corgi.http.url.APIConfig.signUpPeople, requestParams, callback);
    }

    /**
     * Feedback pictures go under "pics" as plain URL strings, not as PicBean objects like the
     * activity posts.
     */
    public void postApplyFeedBack(String contentString, String phone, ArrayList<String> feedSelectedUrl,
                                  BaseHttpRequestCallback callback) {
        RequestParams requestParams = new RequestParams();
        Map<String, Object> map = new HashMap<>();
        map.put("userId", MyApp.Companion.instance().getUserInfo().userId);
        map.put("content", contentString);
        map.put("telNo", phone);
        map.put("pics", feedSelectedUrl);
        requestParams.setRequestBodyObject(map);
        post(com.fendetra.corgi.http.url.APIConfig.applyFeedBack, requestParams, callback);
    }

    /**
     * The four setting strings are passed through unchanged under the keys newGidar, newSignUp,
     * newMessage and newFollowActivity, in argument order.
     */
    public void postUpdatePush(String noticeAddNewGader, String noticeSignUpSuccess, String noticeAddNewChat, String noticeNearByGaderPublished,
                               BaseHttpRequestCallback callback) {
        RequestParams requestParams = new RequestParams();
        Map<String, Object> map = new HashMap<>();
        map.put("userId", MyApp.Companion.instance().getUserInfo().userId);
        map.put("newGidar", noticeAddNewGader);
        map.put("newSignUp", noticeSignUpSuccess);
        map.put("newMessage", noticeAddNewChat);
        map.put("newFollowActivity", noticeNearByGaderPublished);
        requestParams.setRequestBodyObject(map);
        post(com.fendetra.corgi.http.url.APIConfig.updatePushBasic, requestParams, callback);
    }

    /**
     * Reads back the settings written by postUpdatePush for the current user.
     */
    public void getPush(BaseHttpRequestCallback callback) {
        RequestParams requestParams = new RequestParams();
        requestParams.addFormDataPart("userId", MyApp.Companion.instance().getUserInfo().userId);
        get(com.fendetra.corgi.http.url.APIConfig.fetchPushBasic, requestParams, callback);
    }

    /**
     * Lists the current user's blocked users.
     */
    public void getBlackList(@NotNull BaseHttpRequestCallback callback) {
        RequestParams requestParams = new RequestParams();
        requestParams.addFormDataPart("userId", MyApp.Companion.instance().getUserInfo().userId);
        get(com.fendetra.corgi.http.url.APIConfig.fetchBlackList, requestParams, callback);
    }

    /**
     * The userId argument is the blocked user and is sent as "blockId"; the "userId" key always
     * carries the signed-in user.
     */
    public void removeFromBlack(@Nullable String userId,
                                @NotNull MyBaseHttpRequestCallback<SimpleResponse> callback) {
        RequestParams requestParams = new RequestParams();
        requestParams.addFormDataPart("userId", MyApp.Companion.instance().getUserInfo().userId);
        requestParams.addFormDataPart("blockId", userId);
        get(com.fendetra.corgi.http.url.APIConfig.removeFromBlackList, requestParams, callback);
    }

    /**
     * The reporter's id and nickname are taken from the signed-in user at call time. category is
     * sent as "reason", text as "desc" and imagePath as "pics", as plain strings.
     */
    public void postApplyReport(@Nullable String targetId, @NotNull String resType,
                                @NotNull String category,
                                @NotNull String text, @NotNull ArrayList<String> imagePath,
                                @NotNull BaseHttpRequestCallback callback) {
        RequestParams requestParams = new RequestParams();
        Map<String, Object> map = new HashMap<>();
        map.put("reportUserId", MyApp.Companion.instance().getUserInfo().userId);
        map.put("reportUserName", MyApp.Companion.instance().getUserInfo().nickname);
        map.put("accuseId", targetId);
        map.put("accuseType", resType);
        map.put("desc", text);
        map.put("reason", category);
        map.put("pics", imagePath);

        requestParams.setRequestBodyObject(map);
        post(com.fendetra.corgi.http.url.APIConfig.report, requestParams, callback);
    }

    /**
     * Quick report from a menu: the target and its kind only, with no reason, text or pictures.
     */
    public void postReport(int type, @Nullable String targetId, @NotNull BaseHttpRequestCallback callback) {
        // The type becomes its decimal text, so 2 is sent as accuseType "2". Empty strings and a
        // fresh empty list mean reason, desc and pics are sent empty rather than null.
        postApplyReport(targetId, String.valueOf(type), "", "", new ArrayList<>(), callback);
    }

    /**
     * Sends only the current userId to the clearUserInfo endpoint.
     */
    public void clearAccount(@NotNull MyBaseHttpRequestCallback<SimpleResponse> callback) {
        RequestParams requestParams = new RequestParams();
        requestParams.addFormDataPart("userId", MyApp.Companion.instance().getUserInfo().userId);

        get(com.fendetra.corgi.http.url.APIConfig.clearUserInfo, requestParams, callback);
    }

    /**
     * The like is a POST with a JSON body, while the matching unlike in postDisZanSome is a GET
     * with a named part; the two take different request shapes.
     */
    public void postZanSome(String activityId, BaseHttpRequestCallback callback) {
        RequestParams requestParams = new RequestParams();
        Map<String, Object> map = new HashMap<>();
        map.put("activityId", activityId);
        requestParams.setRequestBodyObject(map);
        post(APIConfig.likeSome, requestParams, callback);
    }

    /**
     * Despite its name this is a GET, with the comment id as a named part.
     */
    public void postZanComment(String commentId, BaseHttpRequestCallback callback) {
        RequestParams requestParams = new RequestParams();
        requestParams.addFormDataPart("commentId", commentId);
        get(APIConfig.likeComment, requestParams, callback);
    }

    /**
     * Mirror of postZanComment against the unLikeComment endpoint.
     */
    public void postDisZanComment(String commentId, BaseHttpRequestCallback callback) {
        RequestParams requestParams = new RequestParams();
        requestParams.addFormDataPart("commentId", commentId);
        get(APIConfig.unLikeComment, requestParams, callback);
    }

    /**
     * No parameters are attached.
     */
    public void getFocusLsitUpdateNum(BaseHttpRequestCallback callback) {
        get(com.fendetra.corgi.http.url.APIConfig.focusLsitUpdateNum, callback);
    }

    /**
     * GET with activityId as a named part, unlike the POST body used by postZanSome.
     */
    public void postDisZanSome(String activityId, BaseHttpRequestCallback callback) {
        RequestParams requestParams = new RequestParams();
        requestParams.addFormDataPart("activityId", activityId);

        get(APIConfig.unLikeSome, requestParams, callback);
    }

    /**
     * userId is passed in by the caller here rather than read from the signed-in user.
     */
    public void getLikeList(@Nullable String userId, int page, int pageSize, @NotNull BaseHttpRequestCallback callback) {
        RequestParams requestParams = new RequestParams();
        requestParams.addFormDataPart("userId", userId);
        requestParams.addFormDataPart("page", page);
        requestParams.addFormDataPart("pageSize", pageSize);

        get(APIConfig.getLikeList, requestParams, callback);
    }

    /**
     * Same page layout as getLikeList against the getBeLoved endpoint.
     */
    public void getBeLovedList(String userId, int page, int pageSize, @NotNull BaseHttpRequestCallback callback) {
        RequestParams requestParams = new RequestParams();
        requestParams.addFormDataPart("userId", userId);
        requestParams.addFormDataPart("page", page);
        requestParams.addFormDataPart("pageSize", pageSize);

        get(APIConfig.getBeLoved, requestParams, callback);
    }

    /**
     * Pages through the likes on one entry.
     */
    public void getActivityLikeList(String activityId, int page, int pageSize, @NotNull BaseHttpRequestCallback callback) {
        RequestParams requestParams = new RequestParams();
        requestParams.addFormDataPart("activityId", activityId);
        requestParams.addFormDataPart("page", page);
        requestParams.addFormDataPart("pageSize", pageSize);

        get(APIConfig.getActivityLikes, requestParams, callback);
    }

    /**
     * Pages through entries tied to one bar id.
     */
    public void getBusActivity(@NotNull String barId, int page, int pageSize, @NotNull BaseHttpRequestCallback callback) {
        RequestParams requestParams = new RequestParams();
        requestParams.addFormDataPart("barId", barId);
        requestParams.addFormDataPart("page", page);
        requestParams.addFormDataPart("pageSize", pageSize);

        get(APIConfig.getBarActivity, requestParams, callback);
    }


    /**
     * Same parts as getBusActivity, but aimed at the getBarAttendance endpoint.
     */
    public void getBusAttendance(@NotNull String barId, int page, int pageSize, @NotNull BaseHttpRequestCallback callback) {
        RequestParams requestParams = new RequestParams();
        requestParams.addFormDataPart("barId", barId);
        requestParams.addFormDataPart("page", page);
        requestParams.addFormDataPart("pageSize", pageSize);

        get(APIConfig.getBarAttendance, requestParams, callback);
    }

    /**
     * The argument order is range, lat, lng, userId, but the parts are added as userId, lat, lng,
     * range; named parts make that order irrelevant to the keys.
     */
    public void getBusRangePerson(@NotNull double range, double lat, double lng, String userId, @NotNull BaseHttpRequestCallback callback) {
        RequestParams requestParams = new RequestParams();
        requestParams.addFormDataPart("userId", userId);
        requestParams.addFormDataPart("lat", lat);
        requestParams.addFormDataPart("lng", lng);
        requestParams.addFormDataPart("range", range);

        get(APIConfig.getBarNearBy, requestParams, callback);
    }

    /**
     * The interactType argument is sent as "type".
     */
    public void getActivityMsgList(int page, int pageSize, int interactType, @NotNull BaseHttpRequestCallback callback) {

        RequestParams requestParams = new RequestParams();
        requestParams.addFormDataPart("page", page);
        requestParams.addFormDataPart("pageSize", pageSize);
        requestParams.addFormDataPart("type", interactType);
        get(APIConfig.getMsgAll, requestParams, callback);
    }

    /**
     * Same parts as getActivityMsgList but a different endpoint (getMsgAllNew).
     */
    public void getActivityNewMsgList(int page, int pageSize, int interactType, @NotNull BaseHttpRequestCallback callback) {
        RequestParams requestParams = new RequestParams();
        requestParams.addFormDataPart("page", page);
        requestParams.addFormDataPart("pageSize", pageSize);
        requestParams.addFormDataPart("type", interactType);
        get(APIConfig.getMsgAllNew, requestParams, callback);
    }

    /**
     * Only the type is sent; no paging.
     */
    public void getUnReadNumText(int interactType, BaseHttpRequestCallback callback) {
        RequestParams requestParams = new RequestParams();
        requestParams.addFormDataPart("type", interactType);
        get(APIConfig.getUnReadNum, requestParams, callback);
    }

    /**
     * The user id comes from getMUserInfo(), not getUserInfo() as elsewhere. markId is sent as
     * "barId", and lat and lng go in the body as strings.
     */
    public void signBarPic(String markId, String lat, String lng, @NotNull BaseHttpRequestCallback callback) {
        RequestParams requestParams = new RequestParams();
        Map<String, Object> map = new HashMap<>();
        map.put("lat", lat);
        map.put("lng", lng);
        map.put("userId", MyApp.Companion.instance().getMUserInfo().userId);
        map.put("barId", markId);
        requestParams.setRequestBodyObject(map);
        post(APIConfig.signBar, requestParams, callback);

    }
    /**
     * pageSize is sent under the key "size", not "pageSize".
     */
    public void getAttendance(String barId, String activityId, int pageSize, @NotNull BaseHttpRequestCallback callback) {
        RequestParams requestParams = new RequestParams();
        requestParams.addFormDataPart("barId", barId);
        requestParams.addFormDataPart("activityId", activityId);
        requestParams.addFormDataPart("size", pageSize);

        get(APIConfig.getAttendance, requestParams, callback);
    }
    /**
     * Sends only the bar id.
     */
    public void getHeatAttendance(String barId, @NotNull BaseHttpRequestCallback callback) {
        RequestParams requestParams = new RequestParams();
        requestParams.addFormDataPart("barId", barId);

        get(APIConfig.getHeatAttendance, requestParams, callback);
    }

    /**
     * Builds one AddActivityImageBean per path, each repeating userId and activityId, and sends
     * the list as a JSON array body. For example, two paths give a two-element array, and an empty
     * list sends "[]".
     */
    public void addActivityImage(@Nullable String userId, @NotNull ArrayList<String> path, @NotNull String  activityId,
                                 @NotNull BaseHttpRequestCallback callback) {
        RequestParams params=new RequestParams();
        List<AddActivityImageBean> list=new ArrayList<>();
        for (String item:path){
            AddActivityImageBean activityImageBean=new AddActivityImageBean();
            activityImageBean.userId = userId;
            activityImageBean.activityId = activityId;
            activityImageBean.picUrl = item;
            list.add(activityImageBean);
        }
        params.setRequestBodyArray(JSON.toJSONString(list));
        post(com.fendetra.corgi.http.url.APIConfig.addActivityImage,params,callback);
    }

    /**
     * Fetches one bar's detail by id.
     */
    public void getBarSingle(String barId,BaseHttpRequestCallback callback){
        RequestParams params=new RequestParams();
        params.addFormDataPart("barId",barId);
        get(com.fendetra.corgi.http.url.APIConfig.getBarDetail,params,callback);
    }

    /**
     * An empty RequestParams is still passed so the parameterized get overload is used.
     */
    public void getBillBoard( @NotNull BaseHttpRequestCallback callback) {
        RequestParams params = new RequestParams();
        get(com.fendetra.corgi.http.url.APIConfig.billBoard, params, callback);
    }

    /**
     * Same empty-params pattern as getBillBoard, against billBoardActivity.
     */
    public void getBillBoardActivity(@NotNull BaseHttpRequestCallback callback) {
        RequestParams params = new RequestParams();
        get(com.fendetra.corgi.http.url.APIConfig.billBoardActivity, params, callback);
    }

    /**
     * The boolean becomes the word sent as "response": true gives "agree" and false gives
     * "refuse".
     */
    public void postConfirmMatch(@Nullable String dateId, boolean isAgree, @NotNull MyBaseHttpRequestCallback<SimpleResponse> callback) {
        RequestParams params = new RequestParams();
        Map<String, Object> map = new HashMap<>();
        map.put("dateId", dateId);
        map.put("response", isAgree ? "agree" : "refuse");
        params.setRequestBodyObject(map);
        post(APIConfig.confirmMatch, params, callback);
    }

    /**
     * Fetches one match record by dateId.
     */
    public void getGetMatch(@Nullable String dateId, MyBaseHttpRequestCallback callback) {
        RequestParams params = new RequestParams();
        params.addFormDataPart("dateId", dateId);
        get(APIConfig.getMatch, params, callback);
    }

    /**
     * searchText is sent as "title" and level as "category", together with the current userId.
     */
    public void searchActivity(@NotNull String searchText, @NotNull String city, int page, int pageSize, String level, @NotNull BaseHttpRequestCallback callback) {
        RequestParams params = new RequestParams();
        params.addFormDataPart("title", searchText);
        params.addFormDataPart("userId", MyApp.Companion.instance().getUserInfo().userId);
        params.addFormDataPart("city", city);
        params.addFormDataPart("category", level);
        params.addFormDataPart("page", page);
        params.addFormDataPart("pageSize", pageSize);
        get(APIConfig.searchActivity, params, callback);
    }

    /**
     * searchText is sent as "barName"; lat and lng are nullable strings passed through as given.
     */
    public void getAllBus(@NotNull String searchText, @Nullable String lat,  @Nullable String lng, int page, int pageSize, @NotNull BaseHttpRequestCallback callback) {
        RequestParams params = new RequestParams();
        params.addFormDataPart("barName", searchText);
        params.addFormDataPart("lat", lat);
        params.addFormDataPart("lng", lng);
        params.addFormDataPart("page", page);
        params.addFormDataPart("pageSize", pageSize);
        get(APIConfig.getAllBar, params, callback);
    }

    /**
     * Sends three separate page counters (tPage, dPage, rPage) and one pageSize. cityName must be
     * non-null because its length is read.
     */
    public void getRangeNews(String type, double lng, double lat,@NotNull String cityName, int topicPage, int dPage, int rpage,
                             int sortType, int pageSize, @NotNull BaseHttpRequestCallback callback) {
        RequestParams params = new RequestParams();
        params.addFormDataPart("userId", MyApp.Companion.instance().getUserInfo().userId);
        params.addFormDataPart("lng", lng);
        params.addFormDataPart("lat", lat);
        params.addFormDataPart("tPage", topicPage);
        params.addFormDataPart("dPage", dPage);
        params.addFormDataPart("rPage", rpage);
        // The topic part is added only for a non-empty type.
        if (type.length() > 0) {
            params.addFormDataPart("topic", type);
        }
        // A non-empty city name gets the suffix 市 appended, so callers pass the bare name; "上海" is
        // sent as "上海市".
        if (cityName.length() > 0) {
            params.addFormDataPart("city", cityName+"市");
        }
        params.addFormDataPart("pageSize", pageSize);
        // The endpoint is chosen on the trimmed type. A type of "  " still adds the topic part
        // above, because its length is 2, yet goes to getFeeds, because it trims to empty.
        if (type.trim().length() == 0) {
            get(APIConfig.getFeeds, params, callback);
        } else {
            get(APIConfig.rangeImage, params, callback);
        }
    }

    /**
     * No parameters; the server acts on its own idea of the current user.
     */
    public void deleteUserSound(@NotNull BaseHttpRequestCallback callback){
        RequestParams params = new RequestParams();
        get(APIConfig.deleteSound,params,callback);
    }

    /**
     * The audio URL is sent as "soundUrl" on a GET.
     */
    public void addUserSound(@Nullable String audioPath, @NotNull BaseHttpRequestCallback callback){
        RequestParams params = new RequestParams();
        params.addFormDataPart("soundUrl",audioPath);
        get(APIConfig.addSound,params,callback);
    }

    /**
     * Fetches the given user's sound record.
     */
    public void getUserSound(String userId, @NotNull BaseHttpRequestCallback callback){
        RequestParams params = new RequestParams();
        params.addFormDataPart("userId",userId);
        get(APIConfig.getSound,params,callback);
    }

    /**
     * Sends the played user's id to the getSoundCount endpoint.
     */
    public void notifyPlay(@NotNull String userId, @NotNull BaseHttpRequestCallback callback) {
        RequestParams params = new RequestParams();
        params.addFormDataPart("userId",userId);
        get(APIConfig.getSoundCount,params,callback);
    }

    /**
     * The first argument is sent as "province".
     */
    public void getAd(String s, @NotNull String city, @NotNull BaseHttpRequestCallback callback) {
        RequestParams params = new RequestParams();
        params.addFormDataPart("province",s);
        params.addFormDataPart("city", city);
        get(APIConfig.getAd, params, callback);
    }

    /**
     * Sends cityId as "city" with the entry id.
     */
    public void callCity(@Nullable String activityId, @Nullable String cityId, @NotNull BaseHttpRequestCallback callback) {
        RequestParams params = new RequestParams();
        params.addFormDataPart("city", cityId);
        params.addFormDataPart("activityId", activityId);
        get(APIConfig.callCity, params, callback);
    }

    /**
     * Same as callCity but without an entry id, against callUserCity.
     */
    public void callUserCity(@Nullable String cityId, @NotNull BaseHttpRequestCallback callback) {
        RequestParams params = new RequestParams();
        params.addFormDataPart("city", cityId);
        get(APIConfig.callUserCity, params, callback);
    }

    /**
     * Same two parts as callCity, against a third endpoint (callCityUser).
     */
    public void notifyUserPlace(@Nullable String cityId, @Nullable String activityId, @NotNull MyBaseHttpRequestCallback<SimpleResponse> callback) {
        RequestParams params = new RequestParams();
        params.addFormDataPart("city", cityId);
        params.addFormDataPart("activityId", activityId);
        get(APIConfig.callCityUser, params, callback);
    }

    /**
     * Sends only the bar id.
     */
    public void getBarCoupon(@NotNull String barId, @NotNull BaseHttpRequestCallback callback) {
        RequestParams params = new RequestParams();
        params.addFormDataPart("barId", barId);
        get(APIConfig.barCoupons, params, callback);
    }

    /**
     * Always sends status "1" next to the activityId.
     */
    public void getActivityCoupon(@NotNull String activityId, @NotNull MyBaseHttpRequestCallback<CouponsResponse> callback) {
        RequestParams params = new RequestParams();
        params.addFormDataPart("status", "1");
        params.addFormDataPart("activityId", activityId);
        get(APIConfig.activityCoupons, params, callback);
    }

    /**
     * The city is sent either way; isNoneCity only chooses noneCityImage over cityImage.
     */
    public void getImageList(@NotNull String cityName, int page, int size, boolean isNoneCity,
                             @NotNull BaseHttpRequestCallback callback) {
        RequestParams params = new RequestParams();
        params.addFormDataPart("city", cityName);
        params.addFormDataPart("page", page);
        params.addFormDataPart("size", size);

        get(isNoneCity ? APIConfig.noneCityImage : APIConfig.cityImage, params, callback);
    }

    /**
     * Paged list of entries related to one entry.
     */
    public void getRefActivity(@Nullable String activityId, int page, int pageSize, @NotNull BaseHttpRequestCallback callback) {
        RequestParams params = new RequestParams();
        params.addFormDataPart("activityId", activityId);
        params.addFormDataPart("page", page);
        params.addFormDataPart("pageSize", pageSize);
        get(APIConfig.refActivity,params,callback);
    }

    /**
     * Empty params; the server identifies the account on its own.
     */
    public void cancelRegister(@NotNull BaseHttpRequestCallback callback) {
        RequestParams params = new RequestParams();
        get(APIConfig.cancelRegister,params,callback);
    }

    /**
     * Only a size limit is sent to the visitors endpoint.
     */
    public void getSawMeList(int size, MyBaseHttpRequestCallback<UserListResponse> callback) {
        RequestParams params = new RequestParams();
        params.addFormDataPart("size", size);
        get(APIConfig.visitors, params, callback);
    }

    /**
     * Same shape as getSawMeList, against the visited endpoint.
     */
    public void getIVisited(int size, MyBaseHttpRequestCallback<UserListResponse> callback) {
        RequestParams params = new RequestParams();
        params.addFormDataPart("size", size);
        get(APIConfig.visited, params, callback);
    }

    /**
     * Records a visit to the given user.
     */
    public void visitSb(String userId, @NotNull MyBaseHttpRequestCallback<SimpleResponse> callback) {
        RequestParams params = new RequestParams();
        params.addFormDataPart("userId", userId);
        get(APIConfig.visite, params, callback);
    }

    /**
     * No page number is sent, only userId and pageSize.
     */
    public void getSbsCommits(String userId, int pageSize, BaseHttpRequestCallback callback) {
        RequestParams params = new RequestParams();
        params.addFormDataPart("userId", userId);
        params.addFormDataPart("pageSize", pageSize);
        get(APIConfig.getSbsCommits, params, callback);
    }

    /**
     * Empty params to the visitCount endpoint.
     */
    public void getCountVisit(@NotNull MyBaseHttpRequestCallback<SimpleResponse> callback) {
        RequestParams params=new RequestParams();
        get(APIConfig.visitCount,params,callback);
    }

    /**
     * first_page is sent as "page" and interval as "pageSize".
     */
    public void getTopicDetail(int first_page, int interval, String topicName,
                               BaseHttpRequestCallback callback) {
        RequestParams params=new RequestParams();
        params.addFormDataPart("page",first_page);
        params.addFormDataPart("pageSize",interval);
        params.addFormDataPart("topic",topicName);
        get(APIConfig.getTopic,params,callback);
    }

    /**
     * Requests a token from the getVerify endpoint with no parameters.
     */
    public void getVerifyToken(BaseHttpRequestCallback callback) {
        RequestParams params=new RequestParams();
        get(APIConfig.getVerify,params,callback);
    }

    /**
     * Looks up the outcome for a requestId returned by the verify flow.
     */
    public void getRequestIdVerifyResult(@NotNull String requestId,
                                         @NotNull MyBaseHttpRequestCallback<SimpleResponse> callback) {
        RequestParams params=new RequestParams();
        params.addFormDataPart("requestId",requestId);
        get(APIConfig.getVerifyResult,params,callback);
    }

    /**
     * The argument named requestId is sent under the key "avatar".
     */
    public void checkAvatarIsSame(@NotNull String requestId,
                                         @NotNull MyBaseHttpRequestCallback<SimpleResponse> callback) {
        RequestParams params=new RequestParams();
        params.addFormDataPart("avatar",requestId);
        get(APIConfig.conpareVerify,params,callback);
    }

    /**
     * Sends only the video id.
     */
    public void getVideoInfo(@Nullable String videoId, @NotNull BaseHttpRequestCallback callback) {
        RequestParams params = new RequestParams();
        params.addFormDataPart("videoId",videoId);
        get(APIConfig.videoInfo, params, callback);
    }

    /**
     * Paged evaluations filtered by userId and tag.
     */
    public void getTagsCommits(@Nullable String userId,@Nullable String tagStr, int pageNum, int pageSize, BaseHttpRequestCallback callback) {
        RequestParams params=new RequestParams();
        params.addFormDataPart("page",pageNum);
        params.addFormDataPart("userId",userId);
        params.addFormDataPart("tag",tagStr);
        params.addFormDataPart("pageSize",pageSize);
        get(APIConfig.tagEvaluation,params,callback);
    }

    /**
     * The searchText argument is sent as "userId".
     */
    public void getRecentEvaluateList(String searchText, int first_page, int interval, BaseHttpRequestCallback callback) {
        RequestParams params=new RequestParams();
        params.addFormDataPart("page",first_page);
        params.addFormDataPart("userId",searchText);
        params.addFormDataPart("pageSize",interval);
        get(APIConfig.recentEvaluation,params,callback);
    }

    /**
     * Paged, with no user id attached.
     */
    public void getWaitEvaluateList(int first_page, int interval, BaseHttpRequestCallback callback) {
        RequestParams params=new RequestParams();
        params.addFormDataPart("page",first_page);
        params.addFormDataPart("pageSize",interval);
        get(APIConfig.waitEvaluation,params,callback);
    }

    /**
     * Same page parts as getWaitEvaluateList, against myEvaluation.
     */
    public void getEvaluateLogList(int first_page, int interval, BaseHttpRequestCallback callback) {
        RequestParams params=new RequestParams();
        params.addFormDataPart("page",first_page);
        params.addFormDataPart("pageSize",interval);
        get(APIConfig.myEvaluation,params,callback);
    }

    /**
     * Sends only the user id.
     */
    public void getUserResultPercent(@Nullable String userId,BaseHttpRequestCallback callback){
        RequestParams params=new RequestParams();
        params.addFormDataPart("userId",userId);
        get(APIConfig.userResult,params,callback);
    }

    /**
     * No parameters.
     */
    public void getDefaultAvatar(BaseHttpRequestCallback callback) {
        RequestParams params=new RequestParams();
        get(APIConfig.defaultAvatar,params,callback);
    }

    /**
     * No parameters.
     */
    public void getDefaultNick(BaseHttpRequestCallback callback) {
        RequestParams params=new RequestParams();
        get(APIConfig.defaultNick,params,callback);
    }

    /**
     * The page size is fixed at 20. Paging is by the lastTimestamp the caller passes in, not by a
     * page number.
     */
    public void getUserFeeds(@Nullable String userId, long lastFeedTime, BaseHttpRequestCallback callback) {
        RequestParams params=new RequestParams();
        params.addFormDataPart("userId",userId);
        params.addFormDataPart("pageSize",20);
        params.addFormDataPart("lastTimestamp",lastFeedTime);
        get(APIConfig.getUserFeeds,params,callback);
    }
}

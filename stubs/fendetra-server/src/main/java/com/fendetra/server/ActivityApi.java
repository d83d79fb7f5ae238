// Stands in for the app's own HTTP backend: activities and posts, comments, likes, sign-ups, feeds,
// topics, the interaction inbox and the short-video feeds (/activity, /feed, /recommend images).
package com.fendetra.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.fendetra.server.FendetraServer.Api;
import com.fendetra.server.FendetraServer.Req;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import javax.imageio.ImageIO;

final class ActivityApi {
    /** Body keys copied onto an activity as they come. */
    private static final String[] FIELDS = {"title", "content", "address", "addressDetail", "city", "adname", "businessArea",
            "activityType", "signUpTime", "payType", "videoId", "coverUrl", "videoUrl", "conf", "barId", "currentTime",
            "refActivityId", "refActivityPic", "refActivityAddress", "refActivityTitle"};

    private ActivityApi() {
    }

    static void register(FendetraServer s, Store st) {
        // ------------------------------------------------ create, change, delete
        s.on("/activity/add_activity", r -> create(st, r, r.json, "activity"));
        s.on("/activity/add_image_activity", r -> {
            boolean video = r.s("videoId") != null, pics = r.json.getJSONArray("pics") != null && !r.json.getJSONArray("pics").isEmpty();
            if (r.s("barId") != null && !st.bars.containsKey(r.s("barId"))) {
                throw new Api(1, "商家不存在");
            }
            return create(st, r, r.json, video ? "video" : pics ? "image" : "text");
        });
        s.on("/feed/add_video", r -> create(st, r, r.json, "video"));
        s.on("/activity/attend", r -> {
            if (!st.bars.containsKey(r.need("barId"))) {
                throw new Api(1, "商家不存在");
            }
            return create(st, r, r.json, "attendance");
        });
        s.on("/activity/add_activity_pic", r -> {
            String me = r.me();
            for (Object o : r.array) {
                JSONObject item = (JSONObject) o;
                JSONObject a = st.ownActivity(item.getString("activityId"), me);
                a.getJSONArray("pics").add(pic(st, item.getString("picUrl")));
                size(st, a);
            }
            return null;
        });
        s.on("/activity/update_activity", r -> {
            String me = r.me();
            JSONObject a = st.ownActivity(r.need("id"), me);
            fill(st, a, r.json);
            a.put("updateTime", Store.fmt(Store.now()));
            return st.activityView(a, me);
        });
        s.on("/activity/delete_activity", r -> {
            st.ownActivity(r.need("activityId"), r.me()).put("status", "DELETED");
            return null;
        });
        s.on("/activity/get_detail", r -> {
            String me = r.meOrNull();
            JSONObject a = st.activity(r.need("activityId"));
            JSONObject v = st.activityView(a, me);
            if ("activity".equals(a.getString("category"))) {
                v.put("similarActivity", st.activityViews(st.feed(me, x -> x != a && "activity".equals(x.getString("category")) && !ended(x)
                        && String.valueOf(a.getString("activityType")).equals(x.getString("activityType"))).stream().limit(5).collect(Collectors.toList()), me));
            }
            return v;
        });
        s.on("/feed/get_video_detail", r -> st.activityView(st.activity(r.need("activityId")), r.meOrNull()));
        s.on("/feed/browse", r -> {
            JSONObject a = st.activity(r.need("activityId"));
            a.put("browseCount", a.getLongValue("browseCount") + 1);
            return null;
        });
        s.on("/activity/share", r -> {
            r.me();
            JSONObject a = st.activity(r.need("activityId"));
            a.put("shareCount", a.getIntValue("shareCount") + 1);
            return a.getIntValue("shareCount");
        });
        s.on("/feed/get_video_info", r -> {
            String vid = r.need("videoId");
            JSONObject a = st.activities.values().stream().filter(x -> vid.equals(x.getString("videoId"))).findFirst()
                    .orElseThrow(() -> new Api(1, "视频不存在"));
            JSONObject video = new JSONObject();
            video.put("coverURL", a.getString("coverUrl"));
            JSONObject info = new JSONObject();
            info.put("video", video);
            return info;
        });

        // ------------------------------------------------ likes
        s.on("/activity/like", r -> {
            String me = r.me();
            JSONObject a = st.activity(r.need("activityId"));
            Map<String, Long> l = st.likes.computeIfAbsent(a.getString("id"), k -> new LinkedHashMap<>());
            if (!l.containsKey(me)) {
                l.put(me, Store.now());
                st.message(a.getString("userId"), me, "2", a, "赞了你的动态");
            }
            return l.size();
        });
        s.on("/activity/unlike", r -> {
            Map<String, Long> l = st.likes.getOrDefault(st.activity(r.need("activityId")).getString("id"), new LinkedHashMap<>());
            l.remove(r.me());
            return l.size();
        });
        s.on("/activity/get_likes", r -> {
            String me = r.meOrNull();
            Map<String, Long> l = st.likes.getOrDefault(st.activity(r.need("activityId")).getString("id"), Map.of());
            List<String> ids = l.keySet().stream().filter(st.users::containsKey).sorted(Comparator.comparing(l::get).reversed()).collect(Collectors.toList());
            List<JSONObject> out = new ArrayList<>();
            for (String id : Store.page(ids, r.page(), r.size(20))) {
                JSONObject v = st.userView(id, me);
                v.put("likeUserId", id);
                v.put("likeUserName", v.getString("nickname"));
                v.put("likeUserAvatar", v.getString("avatar"));
                v.put("ctime", Store.fmt(l.get(id)));
                v.put("isFollow", v.getString("isFollowed"));
                out.add(v);
            }
            return out;
        });
        s.on("/activity/get_liked_activity", r -> {
            String uid = r.uid(), me = r.meOrNull();
            List<JSONObject> l = st.feed(me, a -> st.likes.getOrDefault(a.getString("id"), Map.of()).containsKey(uid));
            l.sort(Comparator.comparingLong((JSONObject a) -> st.likes.get(a.getString("id")).get(uid)).reversed());
            return st.activityViews(Store.page(l, r.page(), r.size(20)), me);
        });

        // ------------------------------------------------ comments
        s.on("/activity/comment", r -> {
            String me = r.me();
            JSONObject a = st.activity(r.need("activityId"));
            JSONObject c = new JSONObject(true);
            c.put("commentId", st.id());
            c.put("activityId", a.getString("id"));
            String parent = "0".equals(r.s("parentCommentId")) ? null : r.s("parentCommentId"); // "0": on the post itself
            if (parent != null) {
                JSONObject p = st.comments.get(parent);
                if (p == null || !a.getString("id").equals(p.getString("activityId"))) {
                    throw new Api(1, "评论不存在");
                }
                c.put("rootId", p.getString("rootId") != null ? p.getString("rootId") : parent);
            }
            c.put("parentCommentId", parent);
            c.put("commentUserId", me);
            c.put("replyUserId", r.s("replyUserId"));
            c.put("content", r.need("content"));
            c.put("ctime", Store.fmt(Store.now()));
            c.put("time", Store.now());
            st.comments.put(c.getString("commentId"), c);
            st.message(a.getString("userId"), me, "1", a, c.getString("content"));
            if (r.s("replyUserId") != null && !r.s("replyUserId").equals(a.getString("userId"))) {
                st.message(r.s("replyUserId"), me, "1", a, c.getString("content"));
            }
            JSONObject v = st.commentView(c, me);
            v.put("childComments", new JSONArray());
            return v;
        });
        s.on("/activity/get_comments", r -> {
            String me = r.meOrNull(), id = st.activity(r.need("activityId")).getString("id");
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject c : st.comments.values()) {
                if (id.equals(c.getString("activityId")) && c.getString("rootId") == null && !st.blocked(me, c.getString("commentUserId"))) {
                    JSONObject v = st.commentView(c, me);
                    List<JSONObject> kids = st.comments.values().stream().filter(k -> c.getString("commentId").equals(k.getString("rootId")))
                            .map(k -> st.commentView(k, me)).collect(Collectors.toList());
                    v.put("childComments", kids);
                    v.put("childCount", kids.size());
                    out.add(v);
                }
            }
            java.util.Collections.reverse(out);
            return out;
        });
        s.on("/activity/like_comment", r -> {
            String me = r.me(), id = comment(st, r.need("commentId")).getString("commentId");
            st.commentLikes.computeIfAbsent(id, k -> new LinkedHashMap<>()).putIfAbsent(me, Store.now());
            return st.commentLikes.get(id).size();
        });
        s.on("/activity/unlike_comment", r -> {
            String me = r.me(), id = comment(st, r.need("commentId")).getString("commentId");
            st.commentLikes.getOrDefault(id, new LinkedHashMap<>()).remove(me);
            return st.commentLikes.getOrDefault(id, Map.of()).size();
        });
        s.on("/activity/delete_comment", r -> {
            String me = r.me();
            JSONObject c = comment(st, r.need("commentId"));
            JSONObject a = st.activities.get(c.getString("activityId"));
            if (!me.equals(c.getString("commentUserId")) && (a == null || !me.equals(a.getString("userId")))) {
                throw new Api(403, "只能删除自己的评论");
            }
            String id = c.getString("commentId");
            st.comments.values().removeIf(k -> id.equals(k.getString("commentId")) || id.equals(k.getString("rootId")));
            return null;
        });

        // ------------------------------------------------ lists
        s.on("/activity/get_user_activity", r -> {
            String uid = r.uid(), me = r.meOrNull(), status = r.s("status");
            List<JSONObject> l = st.feed(me, a -> uid.equals(a.getString("userId")) && (!"ended".equals(status) || ended(a)));
            return st.activityViews(Store.page(l, r.page(), r.size(20)), me);
        });
        s.on("/activity/get_user_running_activity", r -> {
            String uid = r.uid(), me = r.meOrNull();
            List<JSONObject> l = st.feed(me, a -> uid.equals(a.getString("userId")) && "activity".equals(a.getString("category")) && !ended(a));
            return st.activityViews(Store.page(l, r.page(), r.size(20)), me);
        });
        s.on("/activity/get_follow_activity", r -> {
            String me = r.me(), cursor = r.s("activityId");
            if (cursor == null) {
                st.followFeedSeen.put(me, Store.now());
            }
            List<JSONObject> l = st.feed(me, a -> st.isFollowing(me, a.getString("userId")) && before(a, cursor));
            return st.activityViews(l.stream().limit(r.size(10)).collect(Collectors.toList()), me);
        });
        s.on("/activity/count_follow_activity", r -> {
            String me = r.me();
            long seen = st.followFeedSeen.getOrDefault(me, 0L);
            return (int) st.feed(me, a -> st.isFollowing(me, a.getString("userId")) && a.getLongValue("time") > seen).size();
        });
        s.on("/activity/get_city_activity", r -> {
            String me = r.meOrNull(), city = r.s("city"), cursor = r.s("activityId");
            List<JSONObject> l = st.feed(me, a -> (city == null || Store.sameCity(city, a.getString("city"))) && before(a, cursor));
            return st.activityViews(l.stream().limit(r.size(10)).collect(Collectors.toList()), me);
        });
        s.on("/activity/get_range_activity", r -> {
            String me = r.meOrNull();
            double lat = r.d("lat", 0), lng = r.d("lng", 0), range = r.d("range", -1);
            String category = r.s("category"), type = r.s("type"), city = r.s("city"), notCity = r.s("notCity");
            List<JSONObject> l = st.feed(me, a -> "activity".equals(a.getString("category")) && !ended(a)
                    && (category == null || category.equals(a.getString("activityType")))
                    && (type == null || type.equals(a.getString("activityType")))
                    // a list's second part names the city it has shown (notCity) and asks for the rest of the country
                    && (city == null || notCity != null || Store.sameCity(city, a.getString("city")))
                    && (notCity == null || !Store.sameCity(notCity, a.getString("city")))
                    && (range < 0 || Store.km(lat, lng, a.getDoubleValue("lat"), a.getDoubleValue("lng")) <= range));
            if ("distance".equals(r.s("sort"))) {
                l.sort(Comparator.comparingDouble(a -> Store.km(lat, lng, a.getDoubleValue("lat"), a.getDoubleValue("lng"))));
            }
            return st.activityViews(Store.page(l, r.page(), r.size(20)), me);
        });
        s.on("/activity/get_hot_list", r -> {
            String me = r.meOrNull(), city = r.s("city");
            List<JSONObject> l = st.feed(me, a -> city == null || Store.sameCity(city, a.getString("city")));
            l.sort(Comparator.comparingLong(st::heat).reversed());
            return st.activityViews(Store.page(l, r.page(), r.size(20)), me);
        });
        s.on("/billboard/get_activity_billboard", r -> {
            String me = r.meOrNull();
            List<JSONObject> l = st.feed(me, a -> true);
            l.sort(Comparator.comparingLong(st::heat).reversed());
            return st.activityViews(l.stream().limit(50).collect(Collectors.toList()), me);
        });
        // the recommended feed: posts newest first; tPage is the offset of the next page
        s.on("/feed/get_feeds", r -> {
            String me = r.meOrNull(), city = r.s("city");
            List<JSONObject> l = st.feed(me, a -> Store.isPost(a) && (city == null || Store.sameCity(city, a.getString("city"))));
            return feedPage(st, r, l, me);
        });
        s.on("/activity/get_range_image", r -> {
            String me = r.meOrNull(), city = r.s("city");
            JSONObject topic = st.topicByName(r.need("topic"), false);
            List<JSONObject> l = st.feed(me, a -> Store.hasTopic(a, topic) && (city == null || Store.sameCity(city, a.getString("city"))));
            return feedPage(st, r, l, me);
        });
        s.on("/activity/get_by_topic", r -> {
            String me = r.meOrNull();
            JSONObject topic = st.topicByName(r.need("topic"), false);
            if (topic == null) {
                throw new Api(1, "话题不存在");
            }
            JSONObject m = new JSONObject(true);
            m.put("topicDetail", topic);
            m.put("activityList", st.activityViews(Store.page(st.feed(me, a -> Store.hasTopic(a, topic)), r.page(), r.size(20)), me));
            return m;
        });
        s.on("/activity/get_ref_activity", r -> {
            String me = r.meOrNull();
            JSONObject a0 = st.activity(r.need("activityId"));
            JSONArray t0 = a0.getJSONArray("topics") == null ? new JSONArray() : a0.getJSONArray("topics");
            List<JSONObject> l = st.feed(me, a -> !a.getString("id").equals(a0.getString("id"))
                    && (a0.getString("id").equals(a.getString("refActivityId"))
                    || a.getJSONArray("topics") != null && a.getJSONArray("topics").stream().anyMatch(t0::contains)
                    || Store.sameCity(a0.getString("city"), a.getString("city"))));
            return st.activityViews(Store.page(l, r.page(), r.size(20)), me);
        });
        s.on("/recommend/get_city_image", r -> images(st, r, true));
        s.on("/recommend/get_not_city_image", r -> images(st, r, false));
        s.on("/tool/query_activity", r -> {
            String me = r.meOrNull(), q = r.s("title"), city = r.s("city"), category = r.s("category");
            List<JSONObject> l = st.feed(me, a -> (q == null || String.valueOf(a.getString("title")).contains(q) || String.valueOf(a.getString("content")).contains(q))
                    && (city == null || Store.sameCity(city, a.getString("city"))) && (category == null || category.equals(a.getString("category"))));
            return st.activityViews(Store.page(l, r.page(), r.size(20)), me);
        });
        s.on("/feed/get_user_feeds", r -> {
            String uid = r.need("userId"), me = r.meOrNull();
            long before = r.s("lastTimestamp") == null || r.d("lastTimestamp", 0) <= 0 ? Long.MAX_VALUE : (long) r.d("lastTimestamp", 0);
            List<JSONObject> events = new ArrayList<>();
            for (JSONObject a : st.feed(me, a -> true)) {
                String id = a.getString("id");
                if (uid.equals(a.getString("userId"))) {
                    events.add(event("create", a.getLongValue("time"), a));
                }
                Long liked = st.likes.getOrDefault(id, Map.of()).get(uid);
                if (liked != null) {
                    events.add(event("like", liked, a));
                }
                st.comments.values().stream().filter(c -> id.equals(c.getString("activityId")) && uid.equals(c.getString("commentUserId")))
                        .reduce((x, y) -> y).ifPresent(c -> events.add(event("comment", c.getLongValue("time"), a)));
            }
            return events.stream().filter(e -> e.getLongValue("optTime") < before)
                    .sorted(Comparator.comparingLong((JSONObject e) -> e.getLongValue("optTime")).reversed()).limit(r.size(20))
                    .peek(e -> e.put("detail", st.activityView((JSONObject) e.get("detail"), me))).collect(Collectors.toList());
        });

        // ------------------------------------------------ sign-ups, favourites
        s.on("/activity/sign_up", r -> {
            String me = r.me();
            JSONObject a = st.activity(r.need("activityId"));
            if (me.equals(a.getString("userId"))) {
                throw new Api(1, "不能报名自己的活动");
            }
            if (ended(a)) {
                throw new Api(1, "活动报名已结束");
            }
            Map<String, JSONObject> m = st.signUps.computeIfAbsent(a.getString("id"), k -> new LinkedHashMap<>());
            if (m.containsKey(me)) {
                throw new Api(1, "已经报名过了");
            }
            JSONObject su = new JSONObject();
            su.put("status", 0);
            su.put("time", Store.now());
            m.put(me, su);
            return null;
        });
        s.on("/activity/cancel_apply", r -> {
            JSONObject a = st.activity(r.need("activityId"));
            st.signUps.getOrDefault(a.getString("id"), new LinkedHashMap<>()).remove(r.me());
            return null;
        });
        s.on("/activity/agree_apply", r -> applyStatus(st, r, 1));
        s.on("/activity/refuse_apply", r -> applyStatus(st, r, 2));
        s.on("/activity/accept_invite", r -> {
            JSONObject su = st.signUpStatus(st.activity(r.need("activityId")).getString("id"), r.me());
            if (su == null) {
                throw new Api(1, "没有邀请");
            }
            su.put("status", 1);
            return null;
        });
        s.on("/activity/get_sign_up_users", r -> {
            String me = r.meOrNull(), id = st.activity(r.need("activityId")).getString("id");
            String status = r.s("status");
            List<JSONObject> out = new ArrayList<>();
            st.signUps.getOrDefault(id, Map.of()).forEach((uid, su) -> {
                if (st.users.containsKey(uid) && (status == null || status.equals(su.getString("status")))) {
                    JSONObject v = st.userView(uid, me);
                    v.put("signUpStatus", su.getIntValue("status"));
                    out.add(v);
                }
            });
            return out;
        });
        s.on("/activity/get_sign_up_activity", r -> {
            String uid = r.uid(), me = r.meOrNull();
            List<JSONObject> l = st.feed(me, a -> st.signUpStatus(a.getString("id"), uid) != null);
            return st.activityViews(Store.page(l, r.page(), r.size(20)), me);
        });
        s.on("/activity/get_participate_activity", r -> {
            String uid = r.uid(), me = r.meOrNull();
            List<JSONObject> l = st.feed(me, a -> "activity".equals(a.getString("category"))
                    && (uid.equals(a.getString("userId")) || st.signUpStatus(a.getString("id"), uid) != null));
            return st.activityViews(Store.page(l, r.page(), r.size(20)), me);
        });
        s.on("/activity/add_favor", r -> {
            st.favors.computeIfAbsent(r.me(), k -> new LinkedHashSet<>()).add(st.activity(r.need("activityId")).getString("id"));
            return null;
        });
        s.on("/activity/delete_favor", r -> {
            st.favors.getOrDefault(r.me(), new LinkedHashSet<>()).remove(r.need("activityId"));
            return null;
        });
        s.on("/activity/check_favor", r -> st.favors.getOrDefault(r.me(), Set.of()).contains(r.need("activityId")) ? "1" : "0");
        s.on("/activity/get_favor", r -> {
            String me = r.me();
            Set<String> f = st.favors.getOrDefault(me, Set.of());
            return st.activityViews(Store.page(st.feed(me, a -> f.contains(a.getString("id"))), r.page(), r.size(20)), me);
        });

        // ------------------------------------------------ calling the city
        s.on("/activity/call_city", r -> callCity(st, r));
        s.on("/activity/call_activity_city", r -> callCity(st, r));

        // ------------------------------------------------ the interaction inbox (type 1 comments, 2 likes)
        s.on("/activity/get_all_activity_message", r -> inbox(st, r, false));
        s.on("/activity/get_activity_message", r -> inbox(st, r, true));
        s.on("/activity/count_activity_message", r -> {
            String me = r.me(), type = r.s("type");
            List<JSONObject> unread = st.messages.stream().filter(m -> me.equals(m.getString("toUserId")) && !m.getBooleanValue("read")
                    && (type == null || type.equals(m.getString("messageType")))).collect(Collectors.toList());
            JSONObject b = new JSONObject(true);
            b.put("picUrl", unread.isEmpty() ? "" : unread.get(unread.size() - 1).getString("fromUserAvatar"));
            b.put("count", String.valueOf(unread.size()));
            return b;
        });

        // ------------------------------------------------ short videos: each call answers the videos after the given one
        s.on("/feed/get_follow_feeds", r -> {
            String me = r.me();
            List<JSONObject> l = st.feed(me, a -> "video".equals(a.getString("category")) && st.isFollowing(me, a.getString("userId")));
            return st.activityViews(Store.page(l, r.page(), r.size(10)), me);
        });
        s.on("/feed/get_recommend_video", r -> nextVideo(st, r, a -> true));
        s.on("/feed/get_follow_video", r -> nextVideo(st, r, a -> st.isFollowing(r.s("userId"), a.getString("userId"))));
        s.on("/feed/get_user_video", r -> nextVideo(st, r, a -> a.getString("userId").equals(r.s("userId"))));
        s.on("/feed/get_city_video", r -> nextVideo(st, r, a -> r.s("city") == null || Store.sameCity(r.s("city"), a.getString("city"))));
    }

    private static JSONObject pic(Store st, String url) {
        JSONObject p = new JSONObject(true);
        p.put("picId", st.id());
        p.put("picUrl", url);
        p.put("status", "normal");
        return p;
    }

    private static void fill(Store st, JSONObject a, JSONObject body) {
        for (String k : FIELDS) {
            if (body.containsKey(k)) {
                a.put(k, body.get(k));
            }
        }
        for (String k : new String[]{"lat", "lng"}) {
            if (body.get(k) != null && !String.valueOf(body.get(k)).isEmpty()) {
                a.put(k, Double.parseDouble(String.valueOf(body.get(k))));
            }
        }
        if (body.containsKey("peopleCount")) {
            a.put("peopleCount", body.getIntValue("peopleCount"));
        }
        if (body.containsKey("budget")) {
            String b = String.valueOf(body.get("budget")).replaceAll("[^0-9.]", "");
            a.put("budget", b.isEmpty() ? 0 : (int) Double.parseDouble(b));
        }
        if (body.containsKey("topics")) {
            JSONArray t = body.getJSONArray("topics");
            a.put("topics", t == null ? new JSONArray() : t);
            st.noteTopics(a);
        }
        if (body.containsKey("mentionUserIds")) {
            a.put("mentionUserIds", body.getJSONArray("mentionUserIds"));
        }
        if (body.containsKey("pics")) {
            JSONArray pics = new JSONArray();
            for (Object o : body.getJSONArray("pics") == null ? new JSONArray() : body.getJSONArray("pics")) {
                pics.add(pic(st, o instanceof JSONObject ? ((JSONObject) o).getString("picUrl") : String.valueOf(o)));
            }
            a.put("pics", pics);
            size(st, a);
        }
    }

    /** A post's width and height are its first picture's, read from the object uploaded for it (the feeds size it by them). */
    private static void size(Store st, JSONObject a) {
        JSONArray pics = a.getJSONArray("pics");
        try {
            byte[] b = pics.isEmpty() ? null : st.objects.get(st.objectKey(URI.create(String.valueOf(pics.getJSONObject(0).getString("picUrl"))).getPath()));
            BufferedImage img = b == null ? null : ImageIO.read(new ByteArrayInputStream(b));
            if (img != null) {
                a.put("width", img.getWidth());
                a.put("height", img.getHeight());
            }
        } catch (IOException | IllegalArgumentException e) {
            // not a picture uploaded here: the post has no size
        }
    }

    private static JSONObject create(Store st, Req r, JSONObject body, String category) {
        String me = r.me();
        JSONObject u = st.liveUser(me);
        if (!"1".equals(u.getString("status"))) {
            throw new Api(1, "请先完善个人资料");
        }
        JSONObject a = new JSONObject(true);
        String id = st.id();
        a.put("id", id);
        a.put("activityId", id);
        a.put("userId", me);
        a.put("category", category);
        a.put("status", "RELEASE");
        a.put("checkStatus", "1");
        a.put("createTime", Store.fmt(Store.now()));
        a.put("updateTime", Store.fmt(Store.now()));
        a.put("time", Store.now());
        a.put("pics", new JSONArray());
        a.put("topics", new JSONArray());
        a.put("lat", u.getDoubleValue("lat"));
        a.put("lng", u.getDoubleValue("lng"));
        a.put("city", u.getString("city"));
        fill(st, a, body);
        st.activities.put(id, a);
        return st.activityView(a, me);
    }

    private static boolean ended(JSONObject a) {
        long end = Store.parseTime(a.getString("signUpTime"));
        return end > 0 && end < Store.now();
    }

    /** Ids grow with time, so "before the cursor" is a smaller id. */
    private static boolean before(JSONObject a, String cursor) {
        return cursor == null || !cursor.matches("\\d+") || Long.parseLong(a.getString("id")) < Long.parseLong(cursor);
    }

    private static JSONObject comment(Store st, String id) {
        JSONObject c = st.comments.get(id);
        if (c == null) {
            throw new Api(1, "评论不存在");
        }
        return c;
    }

    private static JSONObject event(String type, long time, JSONObject a) {
        JSONObject e = new JSONObject(true);
        e.put("type", type);
        e.put("optTime", time);
        e.put("detail", a);
        return e;
    }

    private static List<JSONObject> feedPage(Store st, Req r, List<JSONObject> l, String me) {
        int from = Math.max(0, r.i("tPage", 0)), size = r.size(10);
        List<JSONObject> part = l.subList(Math.min(from, l.size()), Math.min(l.size(), from + size));
        r.extra.put("tPage", from + part.size());
        r.extra.put("dPage", r.i("dPage", 0));
        r.extra.put("rPage", r.i("rPage", 0));
        return st.activityViews(new ArrayList<>(part), me);
    }

    private static List<JSONObject> images(Store st, Req r, boolean inCity) {
        String me = r.meOrNull(), city = r.s("city");
        // with no city known, no post is in the user's city
        List<JSONObject> l = st.feed(me, a -> Store.isPost(a) && inCity == Store.sameCity(city, a.getString("city")));
        return st.activityViews(Store.page(l, r.page(), r.size(10)), me);
    }

    private static Object applyStatus(Store st, Req r, int status) {
        JSONObject a = st.ownActivity(r.need("activityId"), r.me());
        JSONObject su = st.signUpStatus(a.getString("id"), r.need("userId"));
        if (su == null) {
            throw new Api(1, "对方没有报名");
        }
        su.put("status", status);
        return null;
    }

    /** Tells the city about an activity once; later calls for it are refused. */
    private static Object callCity(Store st, Req r) {
        String me = r.me();
        JSONObject a = st.ownActivity(r.need("activityId"), me);
        if (a.getBooleanValue("cityCalled")) {
            throw new Api(1, "该活动已经呼叫过同城了");
        }
        a.put("cityCalled", true);
        JSONObject c = new JSONObject(true);
        c.put("userId", me);
        c.put("activityId", a.getString("id"));
        c.put("city", r.s("city") != null ? r.s("city") : a.getString("city"));
        c.put("time", Store.now());
        st.calls.add(c);
        return null;
    }

    private static List<JSONObject> inbox(Store st, Req r, boolean unreadOnly) {
        String me = r.me(), type = r.s("type");
        List<JSONObject> l = st.messages.stream().filter(m -> me.equals(m.getString("toUserId")) && (type == null || type.equals(m.getString("messageType")))
                && (!unreadOnly || !m.getBooleanValue("read"))).collect(Collectors.toList());
        java.util.Collections.reverse(l);
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject m : Store.page(l, r.page(), r.size(20))) {
            m.put("read", true);
            JSONObject v = new JSONObject(true);
            v.putAll(m);
            v.remove("toUserId");
            v.remove("read");
            JSONObject a = st.activities.get(m.getString("activityId"));
            v.put("status", a == null || !Store.live(a) ? "deleted" : "normal");
            out.add(v);
        }
        return out;
    }

    /** A page of the videos after (older than) the given one, newest first. */
    private static List<JSONObject> nextVideo(Store st, Req r, Predicate<JSONObject> p) {
        String me = r.meOrNull(), cur = r.s("activityId");
        List<JSONObject> l = st.feed(me, a -> "video".equals(a.getString("category")) && p.test(a) && before(a, cur));
        return st.activityViews(l.stream().limit(r.size(10)).collect(Collectors.toList()), me);
    }
}

// Stands in for the app's own HTTP backend: sign-in, profiles, follows, visits, blacklist,
// settings, voice intro, evaluations and the people lists (/user, /recommend, /evaluate).
package com.fendetra.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.fendetra.server.FendetraServer.Api;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

final class UserApi {
    private static final String[] ADJ = {"安静的", "快乐的", "勇敢的", "温柔的", "认真的", "可爱的", "自由的", "热情的"};
    private static final String[] NOUN = {"柯基", "橘猫", "海豚", "松鼠", "小鹿", "企鹅", "考拉", "狐狸"};
    private static final Set<String> FIXED = Set.of("userId", "telNo", "status", "jwt", "token", "unregisterTime", "lastActive", "userPics", "ctime", "time");

    private UserApi() {
    }

    static void register(FendetraServer s, Store st) {
        // ------------------------------------------------ sign-in
        s.on("/user/send_code", r -> {
            String tel = r.need("telNo");
            st.codes.put(tel, String.format("%06d", st.random.nextInt(1_000_000)));
            return null;
        });
        s.on("/user/login", r -> {
            String tel = r.need("telNo");
            String sent = st.codes.get(tel);
            if (sent == null || !sent.equals(r.s("code"))) {
                throw new Api(1, "验证码错误");
            }
            st.codes.remove(tel);
            JSONObject u;
            if (r.s("userId") != null) {
                // a change of phone number: the signed-in user proves the new number
                u = st.liveUser(r.me());
                String other = st.userIdByPhone(tel);
                if (other != null && !other.equals(u.getString("userId"))) {
                    throw new Api(1, "该手机号已被其他账号使用");
                }
                u.put("telNo", tel);
            } else {
                String uid = st.userIdByPhone(tel);
                if (uid != null) {
                    try {
                        st.liveUser(uid);
                    } catch (Api gone) {
                        uid = null;
                    }
                }
                u = uid == null ? st.newUser(tel) : st.user(uid);
            }
            if (r.s("imId") != null) {
                u.put("imId", r.s("imId"));
            }
            u.put("lastActive", Store.now());
            String uid = u.getString("userId");
            JSONObject v = st.userView(uid, uid);
            v.put("jwt", st.issueJwt(uid));
            return v;
        });
        s.on("/user/update_location", r -> {
            String uid = r.s("userId") != null ? r.s("userId") : r.me();
            JSONObject u = st.liveUser(uid);
            for (String k : new String[]{"lat", "lng", "realLat", "realLng"}) {
                if (r.s(k) != null) {
                    u.put(k, r.d(k, 0));
                }
            }
            for (String k : new String[]{"city", "province", "version"}) {
                if (r.s(k) != null) {
                    u.put(k, r.s(k));
                }
            }
            u.put("locateType", r.i("locateType", 0));
            u.put("lastActive", Store.now());
            JSONObject jwt = new JSONObject(true);
            jwt.put("jwt", st.issueJwt(uid));
            jwt.put("freq", 60);
            return jwt;
        });

        // ------------------------------------------------ profile
        s.on("/user/get_user_detail", r -> {
            String uid = r.need("userId");
            st.liveUser(uid);
            String login = r.s("loginUserId");
            String viewer = login != null && st.users.containsKey(login) ? login : r.meOrNull();
            if (login != null && !login.equals(uid) && st.users.containsKey(login)) {
                st.visit(login, uid);
            }
            return st.userView(uid, viewer);
        });
        s.on("/user/get_user_data", r -> {
            String uid = r.uid();
            st.liveUser(uid);
            JSONObject d = new JSONObject(true);
            d.put("followCount", String.valueOf(st.follows.getOrDefault(uid, Map.of()).size()));
            d.put("fanCount", String.valueOf(st.followersOf(uid).size()));
            d.put("getLikedCount", String.valueOf(st.likesReceived(uid)));
            return d;
        });
        s.on("/user/default_avatar", r -> r.base() + "/static/avatar/" + (1 + st.random.nextInt(8)) + ".png");
        s.on("/user/default_nickname", r -> {
            for (int i = 0; ; i++) {
                String n = ADJ[st.random.nextInt(ADJ.length)] + NOUN[st.random.nextInt(NOUN.length)] + (i > 20 ? st.random.nextInt(10000) : "");
                if (nicknameOwner(st, n) == null) {
                    return n;
                }
            }
        });
        s.on("/user/check_nickname", r -> {
            checkNickname(st, r.s("nickname"), r.meOrNull());
            return null;
        });
        s.on("/user/add_user", r -> {
            JSONObject u = st.liveUser(r.me());
            checkNickname(st, r.s("nickname"), r.me());
            merge(st, u, r.json);
            u.put("status", "1");
            return null;
        });
        FendetraServer.Handler update = r -> {
            JSONObject u = st.liveUser(r.me());
            merge(st, u, r.json);
            return null;
        };
        s.on("/user/update_user", update);
        s.on("/user/update_prefer_group", update);
        s.on("/user/update_nickname", r -> {
            JSONObject u = st.liveUser(r.me());
            checkNickname(st, r.s("nickname"), r.me());
            u.put("nickname", r.s("nickname"));
            return null;
        });
        s.on("/user/add_user_pic", r -> {
            JSONObject u = st.liveUser(r.me());
            JSONObject p = new JSONObject(true);
            p.put("picId", st.id());
            p.put("picUrl", r.need("picUrl"));
            p.put("status", "normal");
            u.getJSONArray("userPics").add(p);
            if (u.getString("avatar") == null || u.getString("avatar").isEmpty()) {
                u.put("avatar", p.getString("picUrl"));
            }
            return p;
        });
        s.on("/user/delete_user_pic", r -> {
            JSONObject u = st.liveUser(r.me());
            JSONObject p = pic(u, r.need("picId"));
            u.getJSONArray("userPics").remove(p);
            return p;
        });
        s.on("/user/update_user_pic", r -> {
            JSONObject u = st.liveUser(r.me());
            JSONObject p = pic(u, r.need("picId"));
            p.put("picUrl", r.need("picUrl"));
            return p;
        });
        s.on("/user/update_user_interest", r -> {
            JSONObject u = st.liveUser(r.me());
            String category = r.need("category");
            JSONArray list = u.getJSONArray("interests");
            list.removeIf(o -> category.equals(((JSONObject) o).getString("category")));
            for (String name : r.all("interests")) {
                JSONObject i = new JSONObject(true);
                i.put("userId", u.getString("userId"));
                i.put("name", name);
                i.put("category", category);
                list.add(i);
            }
            return null;
        });
        s.on("/user/update_user_tag", r -> {
            st.liveUser(r.me()).put("tags", new JSONArray(new ArrayList<>(r.all("tags"))));
            return null;
        });

        // ------------------------------------------------ follows
        s.on("/user/follow", r -> {
            String me = r.me(), t = r.need("targetUserId");
            st.liveUser(t);
            if (me.equals(t)) {
                throw new Api(1, "不能关注自己");
            }
            if (st.blocked(me, t)) {
                throw new Api(1, "你们之间存在拉黑关系");
            }
            if (!st.isFollowing(me, t)) {
                st.follows.computeIfAbsent(me, k -> new LinkedHashMap<>()).put(t, Store.now());
                JSONObject log = new JSONObject();
                log.put("userId", me);
                log.put("targetUserId", t);
                log.put("time", Store.now());
                st.followLog.add(log);
            }
            return st.relation(me, t);
        });
        s.on("/user/unfollow", r -> {
            String me = r.me();
            st.follows.getOrDefault(me, new LinkedHashMap<>()).remove(r.need("targetUserId"));
            return st.relation(me, r.need("targetUserId"));
        });
        s.on("/user/check_follow", r -> st.relation(r.me(), r.need("targetUserId")));
        s.on("/user/get_follow_user", r -> people(st, r, st.follows.getOrDefault(r.uid(), Map.of())));
        s.on("/user/get_be_followed_user", r -> people(st, r, followers(st, r.uid())));
        s.on("/user/get_match_user", r -> {
            String uid = r.uid();
            Map<String, Long> mutual = new LinkedHashMap<>();
            st.follows.getOrDefault(uid, Map.of()).forEach((t, time) -> {
                if (st.isFollowing(t, uid)) {
                    mutual.put(t, Math.max(time, st.follows.get(t).get(uid)));
                }
            });
            return people(st, r, mutual);
        });
        s.on("/user/get_history_followed_user", r -> people(st, r, history(st, r.uid())));
        s.on("/user/count_follow_user", r -> st.follows.getOrDefault(r.uid(), Map.of()).size());
        s.on("/user/count_be_followed", r -> st.followersOf(r.uid()).size());
        s.on("/user/count_all_be_followed", r -> history(st, r.uid()).size());
        s.on("/user/count_match_user", r -> {
            String uid = r.uid();
            return st.follows.getOrDefault(uid, Map.of()).keySet().stream().filter(t -> st.isFollowing(t, uid)).count();
        });

        // ------------------------------------------------ visits, blacklist
        s.on("/user/visit", r -> {
            String me = r.me(), uid = r.need("userId");
            st.liveUser(uid);
            if (!me.equals(uid)) {
                st.visit(me, uid);
            }
            return null;
        });
        s.on("/user/get_visitors", r -> visitList(st, r, true));
        s.on("/user/get_visited", r -> visitList(st, r, false));
        s.on("/user/count_visit", r -> {
            String me = r.me();
            return st.visits.stream().filter(v -> me.equals(v.getString("userId"))).map(v -> v.getString("visitorId")).distinct().count();
        });
        s.on("/user/block", r -> {
            String me = r.me(), b = r.need("blockId");
            st.liveUser(b);
            if (me.equals(b)) {
                throw new Api(1, "不能拉黑自己");
            }
            st.blocks.computeIfAbsent(me, k -> new LinkedHashSet<>()).add(b);
            st.follows.getOrDefault(me, new LinkedHashMap<>()).remove(b);
            st.follows.getOrDefault(b, new LinkedHashMap<>()).remove(me);
            return null;
        });
        s.on("/user/unblock", r -> {
            st.blocks.getOrDefault(r.me(), new LinkedHashSet<>()).remove(r.need("blockId"));
            return null;
        });
        s.on("/user/get_blacklist", r -> {
            String me = r.me();
            return st.userViews(new ArrayList<>(st.blocks.getOrDefault(me, Set.of())), me);
        });

        // ------------------------------------------------ settings, account
        s.on("/user/get_basic_detail", r -> {
            JSONObject u = st.liveUser(r.uid());
            JSONObject p = new JSONObject(true);
            for (String k : new String[]{"newGidar", "newSignUp", "newMessage", "newFollowActivity"}) {
                p.put(k, u.getString(k) == null ? "1" : u.getString(k));
            }
            long t = u.getLongValue("unregisterTime");
            // the app reads the day alone ("yyyy-MM-dd") and counts the 7 days from it
            p.put("unregisterDate", t > 0 ? new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(t)) : "");
            return p;
        });
        s.on("/user/update_push", r -> {
            JSONObject u = st.liveUser(r.me());
            for (String k : new String[]{"newGidar", "newSignUp", "newMessage", "newFollowActivity"}) {
                if (r.s(k) != null) {
                    u.put(k, r.s(k));
                }
            }
            return null;
        });
        s.on("/user/unregister", r -> {
            st.liveUser(r.me()).put("unregisterTime", Store.now());
            return null;
        });
        s.on("/user/cancel_unregister", r -> {
            st.liveUser(r.me()).remove("unregisterTime");
            return null;
        });
        s.on("/user/feedback", r -> {
            JSONObject f = new JSONObject(true);
            f.put("userId", r.me());
            f.put("content", r.need("content"));
            f.put("telNo", r.s("telNo"));
            f.put("pics", r.json.getJSONArray("pics"));
            f.put("ctime", Store.fmt(Store.now()));
            st.feedbacks.add(f);
            return null;
        });

        // ------------------------------------------------ voice intro, real-person check
        s.on("/user/add_user_sound", r -> {
            String me = r.me();
            JSONObject b = new JSONObject(true);
            b.put("userId", me);
            b.put("soundUrl", r.need("soundUrl"));
            b.put("status", "normal");
            b.put("result", "");
            b.put("count", 0);
            st.sounds.put(me, b);
            return b;
        });
        s.on("/user/delete_user_sound", r -> {
            st.sounds.remove(r.me());
            return null;
        });
        s.on("/user/get_user_sound", r -> st.sounds.get(r.uid()));
        s.on("/user/play_user_sound", r -> {
            JSONObject b = st.sounds.get(r.need("userId"));
            if (b == null) {
                throw new Api(1, "该用户没有语音介绍");
            }
            b.put("count", b.getIntValue("count") + 1);
            return b.getIntValue("count");
        });
        s.on("/user/get_verify_token", r -> {
            String me = r.me();
            JSONObject v = new JSONObject(true);
            v.put("verifyToken", Long.toHexString(st.random.nextLong()));
            v.put("requestId", st.id());
            JSONObject rec = new JSONObject();
            rec.put("userId", me);
            rec.put("status", "unverified");
            rec.put("avatar", st.user(me).getString("avatar"));
            st.verifications.put(v.getString("requestId"), rec);
            return v;
        });
        s.on("/user/get_verify_result", r -> {
            JSONObject rec = st.verifications.get(r.need("requestId"));
            if (rec == null || !r.me().equals(rec.getString("userId"))) {
                throw new Api(1, "认证记录不存在");
            }
            st.user(rec.getString("userId")).put("avatarCheckStatus", rec.getString("status"));
            return rec.getString("status");
        });
        s.on("/user/get_compare_result", r -> {
            String me = r.me(), avatar = r.s("avatar");
            boolean same = st.verifications.values().stream().anyMatch(v -> me.equals(v.getString("userId"))
                    && "verified".equals(v.getString("status")) && (avatar == null || avatar.equals(v.getString("avatar"))));
            return same ? "verified" : "unverified";
        });

        // ------------------------------------------------ people lists
        s.on("/user/get_billboard", r -> {
            String me = r.meOrNull();
            List<JSONObject> l = st.otherUsers(null);
            l.sort(Comparator.comparingLong((JSONObject u) -> st.followersOf(u.getString("userId")).size() + st.likesReceived(u.getString("userId"))).reversed());
            return st.userViews(l.stream().limit(50).map(u -> u.getString("userId")).collect(Collectors.toList()), me);
        });
        s.on("/recommend/get_user", r -> {
            String me = r.me();
            String city = r.s("city");
            Set<String> no = st.dislikes.getOrDefault(me, Set.of());
            List<JSONObject> l = st.otherUsers(me).stream().filter(u -> !st.isFollowing(me, u.getString("userId")) && !no.contains(u.getString("userId")))
                    .sorted(Comparator.comparing((JSONObject u) -> !Store.sameCity(city, u.getString("city")))
                            .thenComparing(Comparator.comparingLong((JSONObject u) -> u.getLongValue("lastActive")).reversed()))
                    .limit(r.size(10)).collect(Collectors.toList());
            return st.userViews(ids(l), me);
        });
        s.on("/recommend/dislike", r -> {
            st.dislikes.computeIfAbsent(r.me(), k -> new LinkedHashSet<>()).add(r.need("userId"));
            return null;
        });
        s.on("/user/get_influencer", r -> {
            String me = r.meOrNull();
            List<String> l = st.otherUsers(me).stream().map(u -> u.getString("userId")).filter(st.influencers::contains).collect(Collectors.toList());
            return st.userViews(Store.page(l, r.page(), r.size(20)), me);
        });
        s.on("/tool/query_user", r -> {
            String me = r.meOrNull(), q = r.s("nickname");
            List<JSONObject> l = st.otherUsers(me).stream().filter(u -> q == null || u.getString("nickname").contains(q) || q.equals(u.getString("userId")))
                    .collect(Collectors.toList());
            return st.userViews(Store.page(ids(l), r.page(), r.size(20)), me);
        });
        s.on("/user/get_all_nearby_user", r -> nearby(st, r, r.d("range", 5), u -> true));
        s.on("/user/get_nearby_user", r -> nearby(st, r, r.d("range", 5), u -> filter(st, r, u)));
        s.on("/user/get_users_by_center", r -> {
            String me = r.meOrNull(), city = r.s("city");
            List<JSONObject> l = nearby(st, r, 50, u -> (city == null || Store.sameCity(city, u.getString("city"))) && filter(st, r, u));
            JSONObject m = new JSONObject(true);
            m.put("userIds", l.stream().map(u -> u.getString("userId")).collect(Collectors.toList()));
            m.put("users", l);
            return m;
        });
        s.on("/user/get_users_by_ids", r -> {
            List<String> ids = new ArrayList<>();
            for (String v : r.all("userIds")) {
                for (String id : v.split(",")) {
                    if (!id.trim().isEmpty()) {
                        ids.add(id.trim());
                    }
                }
            }
            return st.userViews(ids, r.meOrNull());
        });
        s.on("/user/get_share_users", r -> {
            String me = r.me(), name = r.s("name");
            Predicate<String> hit = id -> name == null || st.user(id).getString("nickname").contains(name);
            List<String> follow = st.follows.getOrDefault(me, Map.of()).keySet().stream().filter(st.users::containsKey).filter(hit).collect(Collectors.toList());
            List<String> match = follow.stream().filter(id -> st.isFollowing(id, me)).collect(Collectors.toList());
            if (name == null) {
                return st.userViews(Store.page(follow, r.page(), r.size(20)), me);
            }
            JSONObject b = new JSONObject(true);
            b.put("followUsers", st.userViews(follow, me));
            b.put("matchUsers", st.userViews(match, me));
            b.put("followCount", follow.size());
            b.put("matchCount", match.size());
            return b;
        });

        // ------------------------------------------------ evaluations
        s.on("/evaluate/add_evaluation", r -> {
            String me = r.me(), target = r.need("userId"), type = r.s("type") == null ? "friend" : r.s("type");
            st.liveUser(target);
            if (me.equals(target)) {
                throw new Api(1, "不能评价自己");
            }
            if ("friend".equals(type)) {
                if (!"3".equals(st.relation(me, target))) {
                    throw new Api(1, "仅可评价互可好友");
                }
                long dayStart = Store.now() - Store.now() % Store.DAY;
                if (st.evaluations.stream().anyMatch(e -> me.equals(e.getString("evaluatorId")) && target.equals(e.getString("userId"))
                        && "friend".equals(e.getString("type")) && e.getLongValue("time") >= dayStart)) {
                    throw new Api(1, "每日仅可对互可好友评价一次");
                }
            } else {
                JSONObject rel = st.dateRelations.get(r.need("applyId"));
                if (rel == null || !"agree".equals(rel.getString("status")) || !Set.of(rel.getString("applyUserId"), rel.getString("approvalUserId")).equals(Set.of(me, target))) {
                    throw new Api(1, "没有可评价的搭子");
                }
                if (st.evaluations.stream().anyMatch(e -> me.equals(e.getString("evaluatorId")) && rel.getString("id").equals(e.getString("applyId")))) {
                    throw new Api(1, "已经评价过了");
                }
            }
            JSONObject e = new JSONObject(true);
            e.put("id", Integer.parseInt(st.id()));
            e.put("evaluatorId", me);
            e.put("userId", target);
            e.put("applyId", r.s("applyId"));
            e.put("tag", r.need("tag"));
            e.put("type", type);
            e.put("status", r.s("status") == null ? "created" : r.s("status"));
            e.put("checkStatus", "1");
            e.put("ctime", Store.fmt(Store.now()));
            e.put("time", Store.now());
            st.evaluations.add(e);
            return null;
        });
        s.on("/evaluate/like_evaluation", r -> {
            evaluation(st, r.i("evaluationId", -1));
            st.evaluationLikes.computeIfAbsent(r.i("evaluationId", -1), k -> new LinkedHashSet<>()).add(r.me());
            return null;
        });
        s.on("/evaluate/delete_evaluation", r -> {
            JSONObject e = evaluation(st, r.i("id", -1));
            String me = r.me();
            if (!me.equals(e.getString("evaluatorId")) && !me.equals(e.getString("userId"))) {
                throw new Api(403, "不能删除别人的评价");
            }
            st.evaluations.remove(e);
            return null;
        });
        s.on("/evaluate/get_user_evaluation", r -> {
            String uid = r.need("userId");
            List<JSONObject> about = st.evaluations.stream().filter(e -> uid.equals(e.getString("userId"))).collect(Collectors.toList());
            Map<String, Long> byTag = about.stream().collect(Collectors.groupingBy(e -> e.getString("tag"), LinkedHashMap::new, Collectors.counting()));
            List<JSONObject> tags = new ArrayList<>();
            byTag.entrySet().stream().sorted(Map.Entry.<String, Long>comparingByValue().reversed()).limit(r.size(20)).forEach(en -> {
                JSONObject t = new JSONObject(true);
                t.put("userId", uid);
                t.put("tag", en.getKey());
                t.put("count", en.getValue().intValue());
                t.put("score", Math.round(1000.0 * en.getValue() / about.size()) / 10.0);
                tags.add(t);
            });
            JSONObject total = new JSONObject(true);
            total.put("tags", tags);
            total.put("totalScore", (double) about.size());
            total.put("userCount", (int) about.stream().map(e -> e.getString("evaluatorId")).distinct().count());
            return total;
        });
        s.on("/evaluate/get_tag_evaluation", r -> evaluations(st, r, e -> r.need("userId").equals(e.getString("userId")) && r.need("tag").equals(e.getString("tag"))));
        s.on("/evaluate/get_recent_evaluation", r -> evaluations(st, r, e -> r.need("userId").equals(e.getString("userId"))));
        s.on("/evaluate/get_my_evaluation", r -> evaluations(st, r, e -> r.me().equals(e.getString("evaluatorId"))));
        s.on("/evaluate/get_need_evaluation", r -> {
            String me = r.me();
            List<JSONObject> l = st.dateRelations.values().stream().filter(d -> "agree".equals(d.getString("status"))
                    && (me.equals(d.getString("applyUserId")) || me.equals(d.getString("approvalUserId")))
                    && st.evaluations.stream().noneMatch(e -> me.equals(e.getString("evaluatorId")) && d.getString("id").equals(e.getString("applyId"))))
                    .map(d -> st.relationView(d, me)).collect(Collectors.toList());
            return Store.page(l, r.page(), r.size(20));
        });
        s.on("/evaluate/get_user_result", r -> {
            String uid = r.uid();
            long mine = st.evaluations.stream().filter(e -> uid.equals(e.getString("userId"))).count();
            long fewer = st.users.keySet().stream().filter(id -> st.evaluations.stream().filter(e -> id.equals(e.getString("userId"))).count() < mine).count();
            JSONObject b = new JSONObject();
            b.put("result", "超" + (st.users.size() <= 1 ? 0 : 100 * fewer / (st.users.size() - 1)) + "%用户");
            return b;
        });
    }

    private static String nicknameOwner(Store st, String n) {
        return st.users.values().stream().filter(u -> n.equals(u.getString("nickname"))).map(u -> u.getString("userId")).findFirst().orElse(null);
    }

    /** A blank nickname is refused; one another user has answers 300, which the app reads as "taken". */
    private static void checkNickname(Store st, String n, String me) {
        if (n == null || n.trim().isEmpty()) {
            throw new Api(1, "昵称不能为空");
        }
        String owner = nicknameOwner(st, n);
        if (owner != null && !owner.equals(me)) {
            throw new Api(300, "昵称已存在");
        }
    }

    private static void merge(Store st, JSONObject u, JSONObject body) {
        if (body.getString("nickname") != null) {
            checkNickname(st, body.getString("nickname"), u.getString("userId"));
        }
        body.forEach((k, v) -> {
            if (!FIXED.contains(k)) {
                u.put(k, v);
            }
        });
    }

    private static JSONObject pic(JSONObject u, String picId) {
        for (Object o : u.getJSONArray("userPics")) {
            if (picId.equals(((JSONObject) o).getString("picId"))) {
                return (JSONObject) o;
            }
        }
        throw new Api(1, "图片不存在");
    }

    private static List<String> ids(List<JSONObject> users) {
        return users.stream().map(u -> u.getString("userId")).collect(Collectors.toList());
    }

    private static Map<String, Long> followers(Store st, String uid) {
        Map<String, Long> m = new LinkedHashMap<>();
        st.follows.forEach((f, targets) -> {
            if (targets.containsKey(uid)) {
                m.put(f, targets.get(uid));
            }
        });
        return m;
    }

    /** Everyone who ever followed the user, with the latest follow time. */
    private static Map<String, Long> history(Store st, String uid) {
        Map<String, Long> m = new LinkedHashMap<>();
        for (JSONObject l : st.followLog) {
            if (uid.equals(l.getString("targetUserId"))) {
                m.put(l.getString("userId"), l.getLongValue("time"));
            }
        }
        return m;
    }

    /** A page of people with their follow time, sorted by "type": new, distance or active. */
    private static List<JSONObject> people(Store st, FendetraServer.Req r, Map<String, Long> withTime) {
        String me = r.me(), type = r.s("type") == null ? "new" : r.s("type");
        double lat = r.d("lat", Double.NaN), lng = r.d("lng", Double.NaN);
        List<String> ids = withTime.keySet().stream().filter(st.users::containsKey).filter(id -> !st.blocked(me, id)).collect(Collectors.toList());
        Comparator<String> c;
        if ("distance".equals(type) && !Double.isNaN(lat)) {
            c = Comparator.comparingDouble(id -> Store.km(lat, lng, st.user(id).getDoubleValue("lat"), st.user(id).getDoubleValue("lng")));
        } else if ("active".equals(type)) {
            c = Comparator.comparingLong((String id) -> st.user(id).getLongValue("lastActive")).reversed();
        } else {
            c = Comparator.comparingLong((String id) -> withTime.get(id)).reversed();
        }
        ids.sort(c);
        List<JSONObject> out = new ArrayList<>();
        for (String id : Store.page(ids, r.page(), r.size(20))) {
            JSONObject v = st.userView(id, me);
            v.put("followTime", String.valueOf(withTime.get(id)));
            v.put("time", withTime.get(id));
            out.add(v);
        }
        return out;
    }

    private static List<JSONObject> visitList(Store st, FendetraServer.Req r, boolean toMe) {
        String me = r.me();
        Map<String, Long> last = new LinkedHashMap<>();
        for (JSONObject v : st.visits) {
            if (me.equals(v.getString(toMe ? "userId" : "visitorId"))) {
                String other = v.getString(toMe ? "visitorId" : "userId");
                last.remove(other);
                last.put(other, v.getLongValue("time"));
            }
        }
        List<String> ids = new ArrayList<>(last.keySet());
        java.util.Collections.reverse(ids);
        List<JSONObject> out = new ArrayList<>();
        for (String id : ids.stream().filter(st.users::containsKey).limit(r.size(20)).collect(Collectors.toList())) {
            JSONObject v = st.userView(id, me);
            v.put("ctime", Store.fmt(last.get(id)));
            v.put("time", last.get(id));
            out.add(v);
        }
        return out;
    }

    /** Users within rangeKm of lat/lng (or of the caller's position), nearest first. */
    private static List<JSONObject> nearby(Store st, FendetraServer.Req r, double rangeKm, Predicate<JSONObject> p) {
        String me = r.meOrNull();
        JSONObject self = st.user(me);
        double lat = r.d("lat", self == null ? 0 : self.getDoubleValue("lat")), lng = r.d("lng", self == null ? 0 : self.getDoubleValue("lng"));
        return st.otherUsers(me).stream().filter(u -> u.get("lat") != null && p.test(u))
                .filter(u -> Store.km(lat, lng, u.getDoubleValue("lat"), u.getDoubleValue("lng")) <= rangeKm)
                .sorted(Comparator.comparingDouble(u -> Store.km(lat, lng, u.getDoubleValue("lat"), u.getDoubleValue("lng"))))
                .map(u -> st.userView(u.getString("userId"), me)).collect(Collectors.toList());
    }

    /** The map's filters: height, weight, match ranges, roles, groups, relations, follow state. */
    private static boolean filter(Store st, FendetraServer.Req r, JSONObject u) {
        String me = r.meOrNull();
        if (!in(u.getString("height"), r.i("startHeight", -1), r.i("endHeight", -1)) || !in(u.getString("weight"), r.i("startWeight", -1), r.i("endWeight", -1))) {
            return false;
        }
        JSONObject self = st.user(me);
        if ((r.s("startMatch") != null || r.s("endMatch") != null) && self != null
                && !in(String.valueOf(st.match(self, u)), r.i("startMatch", -1), r.i("endMatch", -1))) {
            return false;
        }
        if (!r.all("role").isEmpty() && !r.all("role").contains(u.getString("role"))
                || !r.all("group").isEmpty() && !r.all("group").contains(u.getString("group"))
                || !r.all("relation").isEmpty() && !r.all("relation").contains(u.getString("relation"))) {
            return false;
        }
        String follow = r.s("follow");
        return follow == null || follow.equals(st.relation(me, u.getString("userId")));
    }

    private static boolean in(String value, int min, int max) {
        if (min == -1 && max == -1) {
            return true;
        }
        try {
            double v = Double.parseDouble(value);
            return (min == -1 || v >= min) && (max == -1 || v <= max);
        } catch (RuntimeException e) {
            return false;
        }
    }

    private static JSONObject evaluation(Store st, int id) {
        return st.evaluations.stream().filter(e -> e.getIntValue("id") == id).findFirst().orElseThrow(() -> new Api(1, "评价不存在"));
    }

    /** Evaluations newest first, with both people's names; an anonymous one hides its author. */
    private static List<JSONObject> evaluations(Store st, FendetraServer.Req r, Predicate<JSONObject> p) {
        String me = r.meOrNull();
        List<JSONObject> l = st.evaluations.stream().filter(p).collect(Collectors.toList());
        java.util.Collections.reverse(l);
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject e : Store.page(l, r.page(), r.size(20))) {
            JSONObject v = new JSONObject(true);
            v.putAll(e);
            v.remove("time");
            JSONObject u = st.user(e.getString("userId")), ev = st.user(e.getString("evaluatorId"));
            v.put("userName", u == null ? "" : u.getString("nickname"));
            v.put("userAvatar", u == null ? "" : u.getString("avatar"));
            boolean hide = "anonymous".equals(e.getString("status")) && !e.getString("evaluatorId").equals(me);
            v.put("evaluatorId", hide ? "" : e.getString("evaluatorId"));
            v.put("evaluatorName", hide || ev == null ? "匿名用户" : ev.getString("nickname"));
            v.put("evaluatorAvatar", hide || ev == null ? "" : ev.getString("avatar"));
            Set<String> liked = st.evaluationLikes.getOrDefault(e.getIntValue("id"), Set.of());
            v.put("count", liked.size());
            v.put("hasLike", me != null && liked.contains(me) ? 1 : 0);
            out.add(v);
        }
        return out;
    }
}

// Stands in for the app's own HTTP backend: the endpoints of the app's ApiService, answering
// {code, message, data} in the shapes of the app's http/entity classes.
package ralbenex.server;

import ralbenex.server.RalbenexServer.ApiException;
import ralbenex.server.Store.Comment;
import ralbenex.server.Store.Dynamic;
import ralbenex.server.Store.Evaluation;
import ralbenex.server.Store.Merch;
import ralbenex.server.Store.Order;
import ralbenex.server.Store.User;
import ralbenex.server.Store.Withdraw;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TimeZone;
import java.util.function.Predicate;

final class Api {

    interface Handler { Object handle(Call c); }

    record Route(String method, boolean auth, Handler handler) {}

    /** One request: query, JSON body and the user its jwt names (null when none or not valid). */
    static final class Call {
        final Map<String, List<String>> query;
        final Object body;
        User me;
        int auth;

        Call(Map<String, List<String>> query, Object body) {
            this.query = query;
            this.body = body;
        }

        String q(String k) {
            List<String> v = query.get(k);
            return v == null || v.isEmpty() ? "" : v.get(0).trim();
        }

        /** Repeated or comma-joined values, blanks dropped. */
        List<String> qs(String k) {
            List<String> r = new ArrayList<>();
            for (String v : query.getOrDefault(k, List.of())) for (String s : v.split(",")) if (!s.isBlank()) r.add(s.trim());
            return r;
        }

        int qi(String k, int d) { return (int) num(q(k), d); }

        double qd(String k, double d) { return num(q(k), d); }

        @SuppressWarnings("unchecked")
        Map<String, Object> body() { return body instanceof Map ? (Map<String, Object>) body : Map.of(); }

        boolean has(String k) { return body().containsKey(k); }

        String b(String k) { return str(body().get(k)); }

        List<String> bl(String k) { return strings(body().get(k)); }

        double bd(String k, double d) { return num(b(k), d); }
    }

    final Map<String, Route> routes = new HashMap<>();
    private final RalbenexServer server;
    private final Store s;
    private final Random random = new Random();

    Api(RalbenexServer server, Store store) {
        this.server = server;
        this.s = store;
        users();
        relations();
        dynamics();
        orders();
    }

    // ---- helpers ----

    private void get(String path, Handler h) { routes.put(path, new Route("GET", true, h)); }

    private void post(String path, Handler h) { routes.put(path, new Route("POST", true, h)); }

    private void open(String method, String path, Handler h) { routes.put(path, new Route(method, false, h)); }

    static ApiException fail(int code, String msg) { return new ApiException(code, msg); }

    static String str(Object v) {
        if (v == null) return "";
        if (v instanceof Double d && d == Math.rint(d) && !d.isInfinite()) return String.valueOf(d.longValue());
        return v.toString().trim();
    }

    static List<String> strings(Object v) {
        List<String> r = new ArrayList<>();
        if (v instanceof List<?> l) {
            for (Object o : l) if (o instanceof Map<?, ?> m) r.add(str(m.get("picUrl"))); else if (!str(o).isEmpty()) r.add(str(o));
        } else for (String x : str(v).split(",")) if (!x.isBlank()) r.add(x.trim());
        r.removeIf(String::isEmpty);
        return r;
    }

    static double num(String v, double d) {
        try {
            return v.isEmpty() ? d : Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return d;
        }
    }

    static <T> List<T> page(List<T> l, int page, int size) {
        if (size <= 0) return l;
        int from = Math.max(0, (Math.max(page, 1) - 1) * size);
        return from >= l.size() ? new ArrayList<>() : new ArrayList<>(l.subList(from, Math.min(l.size(), from + size)));
    }

    /** Items after the one whose id is the cursor (all when the cursor is empty or unknown), at most size. */
    static List<Dynamic> after(List<Dynamic> l, String cursor, int size) {
        int from = 0;
        if (!cursor.isEmpty()) for (int i = 0; i < l.size(); i++) if (l.get(i).id.equals(cursor)) from = i + 1;
        return page(l.subList(from, l.size()), 1, size);
    }

    private User target(Call c, String key) {
        String id = c.q(key);
        User u = id.isEmpty() ? c.me : s.user(id);
        if (u == null || (u != c.me && !s.active(u))) throw fail(404, "用户不存在");
        return u;
    }

    private Dynamic dynamic(String id) {
        Dynamic d = s.dynamics.get(id);
        if (d == null || d.deleted) throw fail(404, "动态不存在或已删除");
        return d;
    }

    /** Other active users the viewer may see: no block either way. */
    private List<User> people(User viewer) {
        List<User> r = new ArrayList<>();
        for (User u : s.users.values()) if (u != viewer && s.active(u) && !s.blockedEither(viewer.id, u.id)) r.add(u);
        return r;
    }

    private List<Map<String, Object>> userViews(List<User> l, User viewer) {
        List<Map<String, Object>> r = new ArrayList<>();
        for (User u : l) r.add(userView(u, viewer));
        return r;
    }

    private List<Map<String, Object>> feedViews(List<Dynamic> l, User viewer) {
        List<Map<String, Object>> r = new ArrayList<>();
        for (Dynamic d : l) r.add(feedView(d, viewer));
        return r;
    }

    private List<Dynamic> feeds(User viewer, Predicate<Dynamic> p) {
        List<Dynamic> r = new ArrayList<>();
        for (Dynamic d : s.newestFirst()) if (s.visible(d, viewer) && p.test(d)) r.add(d);
        return r;
    }

    private Set<String> friends(String id) {
        Set<String> r = new LinkedHashSet<>(Store.of(s.matches, id).keySet());
        for (String f : Store.of(s.follows, id).keySet()) if (s.relation(id, f) == 3) r.add(f);
        return r;
    }

    private double dist(User u, double lat, double lng) { return Store.distance(lat, lng, u.lat, u.lng); }

    private static String distText(double km) { return km < 0 ? "" : km < 1 ? Math.round(km * 1000) + "m" : String.format("%.1fkm", km); }

    /** Role, body, verified-only and age filters as the app sends them; empty means any. */
    private static boolean passes(User u, List<String> roles, List<String> groups, String type, double minAge, double maxAge) {
        if (!roles.isEmpty() && !roles.contains(u.role)) return false;
        if (!groups.isEmpty() && !groups.contains(u.group)) return false;
        if (("1".equals(type) || "verify".equals(type)) && !"verified".equals(u.avatarCheckStatus)) return false;
        int age = Store.age(u.birthday);
        if (minAge > 0 && (age < 0 || age < minAge)) return false;
        return !(maxAge > 0 && (age < 0 || age > maxAge));
    }

    // ---- views: the shapes of ResUserInfo, ResFeedInfo, ResComment … ----

    Map<String, Object> userView(User u, User viewer) {
        boolean self = viewer != null && viewer.id.equals(u.id);
        boolean showPos = self || !"1".equals(u.locateType);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("userId", u.id);
        m.put("nickname", u.nickname);
        m.put("avatar", u.avatar);
        m.put("avatarStatus", u.avatarStatus);
        m.put("avatarCheckStatus", u.avatarCheckStatus);
        // the black state between viewer and user, as the user page and chat read it
        m.put("checkStatus", viewer != null && Store.has(s.blocks, viewer.id, u.id) ? "block"
                : viewer != null && Store.has(s.blocks, u.id, viewer.id) ? "blocked" : u.avatarCheckStatus);
        m.put("height", u.height);
        m.put("weight", u.weight);
        m.put("role", u.role);
        m.put("city", u.city);
        m.put("group", u.group);
        m.put("birthday", u.birthday);
        m.put("con", Store.constellation(u.birthday));
        m.put("time", u.lastActive);
        m.put("lat", showPos ? u.lat : 0.0);
        m.put("lng", showPos ? u.lng : 0.0);
        m.put("ctime", Store.time(u.ctime));
        m.put("background", u.background);
        m.put("vip", s.vip(u));
        m.put("dateStatus", u.dateStatus);
        m.put("preferGroup", u.preferGroup);
        m.put("tags", u.tags);
        List<Map<String, Object>> interests = new ArrayList<>();
        for (String i : u.interests) interests.add(Map.of("userId", u.id, "name", i, "category", ""));
        m.put("interests", interests);
        m.put("natureCharacter", u.natureCharacter);
        m.put("relation", u.relation);
        m.put("desc", u.desc);
        m.put("onlineStatus", s.online(u) ? "1" : "0");
        m.put("isFollowed", String.valueOf(s.relation(viewer == null ? null : viewer.id, u.id)));
        Long ft = viewer == null ? null : Store.of(s.follows, viewer.id).get(u.id);
        m.put("followTime", ft == null ? "" : String.valueOf(ft));
        m.put("activityCount", feeds(viewer, d -> d.userId.equals(u.id)).size());
        m.put("locateType", u.locateType);
        return m;
    }

    private Map<String, Object> merchView(Merch m) {
        return m == null ? null : new LinkedHashMap<>(Map.of("id", m.id(), "type", m.type(), "price", m.price(), "title", m.title(),
                "content", m.content(), "status", "on", "appMerchId", m.id()));
    }

    private String dynamicStatus(Dynamic d, User viewer) {
        if (!"paying".equals(d.category)) return "normal";
        if (viewer != null && viewer.id.equals(d.userId)) return "normal";
        return s.unlocked(d, viewer) ? "paid" : "unpay";
    }

    Map<String, Object> feedView(Dynamic d, User viewer) {
        boolean open = s.unlocked(d, viewer);
        User a = s.user(d.userId);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", d.id);
        m.put("activityId", d.id);
        m.put("userId", d.userId);
        m.put("title", d.title);
        m.put("content", open ? d.content : d.coverContent);
        m.put("lat", d.lat);
        m.put("lng", d.lng);
        m.put("city", d.city);
        m.put("address", d.address);
        m.put("addressDetail", d.addressDetail);
        m.put("category", d.category);
        m.put("hasLike", viewer != null && d.likes.containsKey(viewer.id) ? 1 : 0);
        m.put("likeCount", d.likes.size());
        m.put("isFollowed", s.relation(viewer == null ? null : viewer.id, d.userId));
        m.put("commentCount", commentsOf(d.id).size());
        m.put("timeShow", s.ago(d.ctime));
        m.put("conf", d.conf);
        m.put("status", dynamicStatus(d, viewer));
        m.put("checkStatus", "pass");
        m.put("currentTime", Store.time(s.now()));
        m.put("createTime", Store.time(d.ctime));
        if (a != null) m.put("userDetail", userView(a, viewer));
        m.put("videoId", open ? d.videoId : "");
        m.put("videoUrl", open ? d.videoUrl : "");
        m.put("coverUrl", d.coverUrl);
        m.put("picUrl", open && !d.pics.isEmpty() ? d.pics.get(0) : d.coverUrl);
        List<Map<String, Object>> pics = new ArrayList<>();
        if (open) for (int i = 0; i < d.pics.size(); i++) pics.add(Map.of("picId", d.id + "_" + i, "picUrl", d.pics.get(i), "activityId", d.id));
        m.put("pics", pics);
        m.put("mentionUserIds", d.mentionUserIds);
        m.put("topics", d.topics);
        List<Map<String, Object>> topicDetails = new ArrayList<>();
        for (String t : d.topics) {
            Map<String, Object> tv = topicView(t);
            if (tv != null) topicDetails.add(tv);
        }
        m.put("topicDetails", topicDetails);
        List<Map<String, Object>> likeUsers = new ArrayList<>();
        List<String> likers = new ArrayList<>(d.likes.keySet());
        for (int i = likers.size() - 1; i >= 0 && likeUsers.size() < 5; i--) {
            User l = s.user(likers.get(i));
            if (l == null) continue;
            long t = d.likes.get(l.id);
            likeUsers.add(Map.of("userId", d.userId, "activityId", d.id, "type", "like", "likeUserAvatar", l.avatar,
                    "likeUserName", l.nickname, "likeUserId", l.id, "timeShow", s.ago(t), "ctime", Store.time(t)));
        }
        m.put("likeUsers", likeUsers);
        m.put("merchId", d.merchId);
        m.put("merchandise", merchView(s.merch(d.merchId)));
        return m;
    }

    private Map<String, Object> topicView(String id) {
        for (String[] t : s.topics)
            if (t[0].equals(id)) return new LinkedHashMap<>(Map.of("topicId", t[0], "topic", t[1], "content", t[2],
                    "order", Integer.parseInt(t[0]), "status", "on"));
        return null;
    }

    private List<Comment> commentsOf(String activityId) {
        List<Comment> r = new ArrayList<>();
        for (Comment c : s.comments.values()) if (!c.deleted && c.activityId.equals(activityId)) r.add(c);
        return r;
    }

    private Map<String, Object> commentView(Comment c, User viewer) {
        Dynamic d = s.dynamics.get(c.activityId);
        User u = s.user(c.userId), r = s.user(c.replyUserId);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", c.id);
        m.put("commentId", String.valueOf(c.id));
        m.put("parentCommentId", c.parentCommentId);
        m.put("activityId", c.activityId);
        m.put("userId", c.userId);
        m.put("content", c.content);
        m.put("ctime", Store.time(c.ctime));
        m.put("timeShow", s.ago(c.ctime));
        m.put("commentUserId", c.userId);
        m.put("commentUserName", u == null ? "" : u.nickname);
        m.put("commentUserAvatar", u == null ? "" : u.avatar);
        m.put("replyUserId", c.replyUserId);
        m.put("replyUserName", r == null ? "" : r.nickname);
        m.put("replyUserAvatar", r == null ? "" : r.avatar);
        m.put("likeCount", c.likes.size());
        m.put("hasLike", viewer != null && c.likes.contains(viewer.id) ? 1 : 0);
        m.put("hasAuthor", d != null && d.userId.equals(c.userId));
        m.put("status", "normal");
        List<Map<String, Object>> children = new ArrayList<>();
        if (c.parentCommentId.isEmpty())
            for (Comment x : commentsOf(c.activityId)) if (x.parentCommentId.equals(String.valueOf(c.id))) children.add(commentView(x, viewer));
        m.put("childCount", children.size());
        m.put("childComments", children);
        return m;
    }

    private Map<String, Object> evaluationView(Evaluation e, User viewer) {
        User u = s.user(e.userId), ev = s.user(e.evaluatorId);
        boolean hide = "anonymous".equals(e.status) && (viewer == null || !viewer.id.equals(e.evaluatorId));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", e.id);
        m.put("userId", e.userId);
        m.put("userName", u == null ? "" : u.nickname);
        m.put("userAvatar", u == null ? "" : u.avatar);
        m.put("evaluatorId", hide ? "" : e.evaluatorId);
        m.put("evaluatorName", hide || ev == null ? "" : ev.nickname);
        m.put("evaluatorAvatar", ev == null ? "" : ev.avatar);
        m.put("type", e.type);
        m.put("tag", e.tag);
        m.put("applyId", e.applyId);
        m.put("score", e.score);
        m.put("status", e.status);
        m.put("checkStatus", "pass");
        m.put("ctime", Store.time(e.ctime));
        return m;
    }

    // ---- user module ----

    /** A new account for a phone; an account whose unregister hold has run out gives way. */
    User register(String phone) {
        User old = s.byPhone(phone);
        if (old != null && !s.gone(old)) return old;
        if (old != null) old.phone = "";
        User u = new User();
        u.id = String.valueOf(100000 + s.users.size() + 1);
        u.phone = phone;
        u.imId = phone;
        u.ctime = u.lastActive = s.now();
        s.users.put(u.id, u);
        return u;
    }

    private Map<String, Object> loginView(User u) {
        u.lastActive = s.now();
        return new LinkedHashMap<>(Map.of("userId", u.id, "telNo", u.phone, "imId", u.imId, "status", u.status, "jwt", s.issueJwt(u)));
    }

    private void checkCode(String phone, String code) {
        Store.Code c = s.codes.get(phone);
        if (c == null || c.expires() < s.now() || !c.code().equals(code)) throw fail(400, "验证码错误或已过期");
        s.codes.remove(phone);
    }

    private static void checkPhone(String phone) {
        if (!phone.matches("[0-9+-]{5,20}")) throw fail(400, "手机号格式错误");
    }

    private void checkNickname(User me, String nickname) {
        if (nickname.isEmpty()) throw fail(400, "请输入昵称");
        if (nickname.length() > 16) throw fail(400, "昵称太长");
        for (User u : s.users.values()) if (u != me && !s.gone(u) && nickname.equals(u.nickname)) throw fail(409, "昵称已被使用");
    }

    private void setAvatar(User u, String avatar) {
        if (!avatar.equals(u.avatar) && "verified".equals(u.avatarCheckStatus)) u.avatarCheckStatus = "normal";
        u.avatar = avatar;
    }

    /** The profile fields a body may carry (add_user, update_user). */
    private void applyProfile(User u, Call c) {
        if (c.has("nickname") && !c.b("nickname").equals(u.nickname)) {
            checkNickname(u, c.b("nickname"));
            u.nickname = c.b("nickname");
        }
        if (c.has("avatar")) setAvatar(u, c.b("avatar"));
        if (c.has("birthday")) u.birthday = c.b("birthday");
        if (c.has("role")) u.role = c.b("role");
        if (c.has("group")) u.group = c.b("group");
        if (c.has("relation")) u.relation = c.b("relation");
        if (c.has("desc")) u.desc = c.b("desc");
        if (c.has("dateStatus")) u.dateStatus = c.b("dateStatus");
        if (c.has("background")) u.background = c.b("background");
        if (c.has("natureCharacter")) u.natureCharacter = c.b("natureCharacter");
        if (c.has("height")) u.height = (int) c.bd("height", u.height);
        if (c.has("weight")) u.weight = (int) c.bd("weight", u.weight);
        if (c.has("preferGroup")) u.preferGroup = c.bl("preferGroup");
    }

    private Map<String, Object> positionView(User u) {
        boolean vip = s.vip(u);
        return new LinkedHashMap<>(Map.of("jwt", s.issueJwt(u), "city", u.city, "expireDate", vip ? Store.day(u.vipUntil) : "",
                "remainDate", vip ? (int) Math.ceil((u.vipUntil - s.now()) / 86400_000.0) : 0, "freq", 300));
    }

    private void users() {
        open("GET", "/user/send_code", c -> {
            String phone = c.q("telNo");
            checkPhone(phone);
            Store.Code old = s.codes.get(phone);
            if (old != null && old.expires() - 4 * 60_000L > s.now()) throw fail(429, "发送太频繁，请稍后再试");
            // This handler keeps the six-digit code in s.codes for five minutes and returns an
            // empty string. Unlike a real SMS code login, nothing here sends the code to the
            // phone.
            s.codes.put(phone, new Store.Code(String.format("%06d", random.nextInt(1_000_000)), s.now() + 5 * 60_000L));
            return "";
        });
        open("POST", "/user/login", c -> {
            String phone = c.b("telNo");
            checkPhone(phone);
            checkCode(phone, c.b("code"));
            if (c.b("imId").isEmpty() && c.me != null) {
                // the same call with no imId while logged in moves the account to the new phone
                User other = s.byPhone(phone);
                if (other != null && other != c.me && !s.gone(other)) throw fail(409, "该手机号已被使用");
                c.me.phone = phone;
                return loginView(c.me);
            }
            User u = register(phone);
            if (!c.b("imId").isEmpty()) u.imId = c.b("imId");
            return loginView(u);
        });
        open("GET", "/login/get_mobile", c -> {
            // The access token is looked up and consumed in the local s.carrierTokens map. A real
            // one-tap carrier login instead sends the token to the mobile carrier's verification
            // service to get the number.
            String phone = s.carrierTokens.remove(c.q("accessToken"));
            if (phone == null) throw fail(400, "号码认证失败");
            s.carrierPhones.put(phone, s.now() + 5 * 60_000L);
            return phone;
        });
        open("POST", "/login/mobile_login", c -> {
            String phone = c.b("telNo");
            Long until = s.carrierPhones.get(phone);
            if (until == null || until < s.now() || c.b("jwt").isEmpty()) throw fail(400, "号码认证失败，请使用验证码登录");
            s.carrierPhones.remove(phone);
            return loginView(register(phone));
        });
        open("POST", "/user/update_user_position", c -> {
            if (c.auth == RalbenexServer.JWT_EXPIRED) throw fail(RalbenexServer.JWT_EXPIRED, "登录凭证过期");
            User u = c.me != null ? c.me : s.user(c.b("userId"));
            if (s.gone(u)) throw fail(RalbenexServer.LOGIN_EXPIRED, "登录已过期，请重新登录");
            double lat = c.bd("lat", 0), lng = c.bd("lng", 0);
            if (lat != 0 || lng != 0) {
                u.lat = lat;
                u.lng = lng;
            }
            if (!c.b("city").isEmpty()) u.city = c.b("city");
            if (!c.b("province").isEmpty()) u.province = c.b("province");
            if (c.has("locateType")) u.locateType = c.b("locateType");
            u.lastActive = s.now();
            return positionView(u);
        });
        open("GET", "/tool/get_config", c -> s.config);
        open("GET", "/tool/get_version", c -> s.version);

        get("/user/default_avatar", c -> server.url() + "static/avatar/" + (1 + random.nextInt(8)) + ".png");
        get("/user/default_nickname", c -> {
            String[] a = {"快乐的", "安静的", "勇敢的", "温柔的", "慵懒的", "认真的"}, b = {"柯基", "云朵", "海豚", "松鼠", "旅人", "星星"};
            while (true) {
                String n = a[random.nextInt(a.length)] + b[random.nextInt(b.length)] + (10 + random.nextInt(990));
                if (s.users.values().stream().noneMatch(u -> n.equals(u.nickname))) return n;
            }
        });
        get("/user/get_user_detail", c -> userView(target(c, "userId"), c.me));
        post("/user/add_user", c -> {
            if (c.b("nickname").isEmpty()) throw fail(400, "请输入昵称");
            if (c.b("birthday").isEmpty()) throw fail(400, "请选择生日");
            applyProfile(c.me, c);
            c.me.status = "1";
            return null;
        });
        post("/user/update_user", c -> {
            applyProfile(c.me, c);
            return null;
        });
        post("/user/update_nickname", c -> {
            checkNickname(c.me, c.b("nickname"));
            c.me.nickname = c.b("nickname");
            return null;
        });
        get("/user/get_verify_token", c -> {
            String id = "rp" + s.nextId();
            s.verifies.put(id, new String[]{c.me.id, "check"});
            return Map.of("requestId", id, "verifyToken", "vt" + Long.toHexString(random.nextLong()));
        });
        get("/user/get_verify_result", c -> {
            String[] v = s.verifies.get(c.q("requestId"));
            if (v == null || !v[0].equals(c.me.id)) throw fail(404, "认证记录不存在");
            if ("verified".equals(v[1])) c.me.avatarCheckStatus = "verified";
            return v[1];
        });
        get("/user/get_compare_result", c -> c.q("avatar").equals(c.me.avatar) ? c.me.avatarCheckStatus : "check");
        get("/user/unregister", c -> {
            c.me.unregisterAt = s.now();
            c.me.unregisterDate = Store.day(s.now());
            return "";
        });
        get("/user/cancel_unregister", c -> {
            if (c.me.unregisterAt == 0) throw fail(400, "账号未在注销中");
            c.me.unregisterAt = 0;
            c.me.unregisterDate = "";
            return "";
        });
        get("/user/get_upload_token", c -> {
            // The key id, secret and security token are random hex strings, and the endpoint is
            // this server's own address. They are not real temporary storage credentials like
            // those a real upload token endpoint issues. The one-hour expiry is only recorded in
            // s.stsKeys.
            String akid = "STS." + Long.toHexString(random.nextLong());
            long until = s.now() + 3600_000L;
            s.stsKeys.put(akid, until);
            SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
            iso.setTimeZone(TimeZone.getTimeZone("UTC"));
            String url = server.url();
            return new LinkedHashMap<>(Map.of("accessKeyId", akid, "accessKeySecret", Long.toHexString(random.nextLong()),
                    "securityToken", Long.toHexString(random.nextLong()), "expiration", iso.format(new Date(until)),
                    "endpoint", url.substring(0, url.length() - 1), "bucketName", RalbenexServer.BUCKET, "workflowId", ""));
        });
        post("/user/add_user_pic", c -> {
            if (c.b("picUrl").isEmpty()) throw fail(400, "图片地址为空");
            c.me.album.add(c.b("picUrl"));
            return null;
        });
        get("/user/get_user_extra", c -> {
            User u = target(c, "userId");
            return new LinkedHashMap<>(Map.of("profession", u.profession, "education", u.education, "aim", u.aim, "income", u.income,
                    "xp", u.xp, "interests", u.interests, "tags", u.tags));
        });
        post("/user/update_extra", c -> {
            String v = c.b("value");
            switch (c.b("type")) {
                case "profession" -> c.me.profession = v;
                case "education" -> c.me.education = v;
                case "aim" -> c.me.aim = v;
                case "income" -> c.me.income = v;
                case "xp" -> c.me.xp = strings(v);
                case "interests" -> c.me.interests = strings(v);
                case "tags" -> c.me.tags = strings(v);
                default -> throw fail(400, "未知的资料类型");
            }
            return null;
        });
        Handler lists = c -> {
            if (c.has("tags")) c.me.tags = c.bl("tags");
            if (c.has("interests")) c.me.interests = c.bl("interests");
            if (c.has("xp")) c.me.xp = c.bl("xp");
            return null;
        };
        post("/user/update_tags", lists);
        post("/user/update_interests", lists);
        post("/user/update_xp", lists);
        get("/user/update_user_interest", c -> {
            c.me.interests = c.qs("interests");
            return null;
        });
        get("/user/update_user_tag", c -> {
            c.me.tags = c.qs("tags");
            return null;
        });
        get("/tool/get_tags", c -> s.tagList);
        get("/tool/get_interests", c -> s.interestList);
        post("/user/update_prefer_group", c -> {
            c.me.preferGroup = c.bl("preferGroup");
            return null;
        });
        get("/user/get_basic_detail", c -> {
            User u = c.me;
            return new LinkedHashMap<>(Map.of("userId", u.id, "imId", u.imId, "telNo", u.phone, "unregisterDate", u.unregisterDate,
                    "hideVisit", u.hideVisit, "ctime", Store.time(u.ctime), "newGidar", "1", "newSignUp", "1", "newMessage", "1", "newFollowActivity", "1"));
        });
        post("/user/feedback", c -> {
            if (c.b("content").isEmpty()) throw fail(400, "请输入反馈内容");
            s.feedbacks.add(new LinkedHashMap<>(Map.of("userId", c.me.id, "content", c.b("content"), "telNo", c.b("telNo"),
                    "pics", c.bl("pics"), "ctime", Store.time(s.now()))));
            return "";
        });
        post("/tool/report", c -> {
            if (c.b("accuseId").isEmpty()) throw fail(400, "举报对象为空");
            s.reports.add(new LinkedHashMap<>(Map.of("reportUserId", c.me.id, "accuseId", c.b("accuseId"), "accuseType", c.b("accuseType"),
                    "desc", c.b("desc"), "reason", c.b("reason"), "pics", c.bl("pics"), "ctime", Store.time(s.now()))));
            return "";
        });
        get("/user/get_user_by_ids", c -> {
            List<User> r = new ArrayList<>();
            for (String id : c.qs("userIds")) {
                User u = s.user(id);
                if (u != null && s.active(u)) r.add(u);
            }
            return userViews(r, c.me);
        });
        get("/user/get_city_new_user", c -> {
            List<User> r = people(c.me);
            r.removeIf(u -> !c.q("city").isEmpty() && !c.q("city").equals(u.city));
            r.sort(Comparator.comparingLong((User u) -> u.ctime).reversed());
            return userViews(page(r, 1, 20), c.me);
        });
        get("/user/get_user_data", c -> {
            User u = target(c, "userId");
            int liked = 0;
            for (Dynamic d : s.dynamics.values()) if (!d.deleted && d.userId.equals(u.id)) liked += d.likes.size();
            return new LinkedHashMap<>(Map.of("fanCount", s.followersOf(u.id).size(), "getLikedCount", liked,
                    "followCount", Store.of(s.follows, u.id).size(), "userId", u.id));
        });
        get("/user/get_influencer", c -> {
            List<Map<String, Object>> r = new ArrayList<>();
            for (User u : people(c.me))
                if ("influencer".equals(u.avatarStatus))
                    r.add(Map.of("userId", u.id, "avatar", u.avatar, "city", u.city, "nickname", u.nickname, "character", u.desc,
                            "avatarCheckStatus", u.avatarCheckStatus, "signUpStatus", 1));
            return page(r, c.qi("page", 1), c.qi("pageSize", 20));
        });
        get("/tool/query_user", c -> {
            String name = c.q("nickname");
            List<User> r = people(c.me);
            r.removeIf(u -> name.isEmpty() || !u.nickname.contains(name));
            return userViews(page(r, c.qi("page", 1), c.qi("pageSize", 20)), c.me);
        });
    }

    // ---- follows, visits, blacklist, matches, nearby ----

    private List<User> sortUsers(List<User> l, String type, Map<String, Long> since, double lat, double lng) {
        if ("distance".equals(type)) l.sort(Comparator.comparingDouble(u -> { double d = dist(u, lat, lng); return d < 0 ? Double.MAX_VALUE : d; }));
        else if ("active".equals(type)) l.sort(Comparator.comparingLong((User u) -> u.lastActive).reversed());
        else l.sort(Comparator.comparingLong((User u) -> since.getOrDefault(u.id, 0L)).reversed());
        return l;
    }

    private List<User> usersOf(Iterable<String> ids, User viewer) {
        List<User> r = new ArrayList<>();
        for (String id : ids) {
            User u = s.user(id);
            if (u != null && s.active(u) && !s.blockedEither(viewer.id, id)) r.add(u);
        }
        return r;
    }

    /** Visits to (incoming) or by (outgoing) a user: other user id -> {count, last time}. */
    private Map<String, long[]> visitsOf(String id, boolean incoming) {
        Map<String, long[]> r = new LinkedHashMap<>();
        for (Store.Visit v : s.visits) {
            if (!(incoming ? v.to() : v.from()).equals(id)) continue;
            long[] x = r.computeIfAbsent(incoming ? v.from() : v.to(), k -> new long[2]);
            x[0]++;
            x[1] = Math.max(x[1], v.time());
        }
        return r;
    }

    private Object visitList(Call c, boolean incoming, boolean byCount) {
        Map<String, long[]> v = visitsOf(c.me.id, incoming);
        List<User> r = usersOf(v.keySet(), c.me);
        r.sort(Comparator.comparingLong((User u) -> v.get(u.id)[byCount ? 0 : 1]).reversed());
        if (incoming) s.readVisits.put(c.me.id, s.now());
        List<Map<String, Object>> views = userViews(page(r, 1, c.qi("size", 20)), c.me);
        for (Map<String, Object> m : views) {
            long[] x = v.get((String) m.get("userId"));
            m.put("followTime", String.valueOf(x[1]));
            m.put("activityCount", (int) x[0]);
        }
        return views;
    }

    private List<User> nearby(Call c, double lat, double lng, double range) {
        List<User> r = people(c.me);
        r.removeIf(u -> "1".equals(u.locateType) || !passes(u, c.qs("role"), c.qs("group"), c.q("type"), c.qd("startAge", 0), c.qd("endAge", 0)));
        if (lat != 0 || lng != 0) r.removeIf(u -> dist(u, lat, lng) < 0 || (range > 0 && dist(u, lat, lng) > range));
        r.sort(Comparator.comparingDouble(u -> dist(u, lat, lng)));
        return r;
    }

    private int matchLimit(User u) { return s.vip(u) ? 30 : 10; }

    private int matchesLeft(User u) {
        long dayStart = s.now() - (s.now() + TimeZone.getDefault().getOffset(s.now())) % 86400_000L;
        long used = Store.of(s.desires, u.id).values().stream().filter(t -> t >= dayStart).count();
        return (int) Math.max(0, matchLimit(u) - used);
    }

    private void relations() {
        get("/user/is_followed", c -> s.relation(c.me.id, target(c, "targetUserId").id));
        get("/user/follow", c -> {
            User t = target(c, "targetUserId");
            if (t == c.me) throw fail(400, "不能关注自己");
            if (s.blockedEither(c.me.id, t.id)) throw fail(403, "你们之间存在拉黑关系，无法关注");
            if (!Store.has(s.follows, c.me.id, t.id)) Store.put(s.follows, c.me.id, t.id, s.now());
            return "";
        });
        get("/user/unfollow", c -> {
            Store.remove(s.follows, c.me.id, target(c, "targetUserId").id);
            return "";
        });
        get("/user/count_follow_user", c -> Store.of(s.follows, target(c, "userId").id).size());
        get("/user/count_be_followed", c -> s.followersOf(target(c, "userId").id).size());
        get("/user/count_match_user", c -> friends(target(c, "userId").id).size());
        get("/user/get_follow_user", c -> userViews(page(sortUsers(usersOf(Store.of(s.follows, c.me.id).keySet(), c.me), c.q("type"),
                Store.of(s.follows, c.me.id), c.qd("lat", c.me.lat), c.qd("lng", c.me.lng)), c.qi("page", 1), c.qi("pageSize", 50)), c.me));
        get("/user/get_history_followed_user", c -> {
            Map<String, Long> since = new HashMap<>();
            for (String f : s.followersOf(c.me.id)) since.put(f, Store.of(s.follows, f).get(c.me.id));
            List<Map<String, Object>> r = userViews(page(sortUsers(usersOf(since.keySet(), c.me), "new", since, 0, 0), c.qi("page", 1), c.qi("pageSize", 50)), c.me);
            for (Map<String, Object> m : r) m.put("followTime", String.valueOf(since.get((String) m.get("userId"))));
            return r;
        });
        get("/user/get_match_user", c -> {
            Map<String, Long> since = new HashMap<>(Store.of(s.matches, c.me.id));
            for (String f : friends(c.me.id)) since.putIfAbsent(f, Math.max(Store.of(s.follows, f).getOrDefault(c.me.id, 0L), Store.of(s.follows, c.me.id).getOrDefault(f, 0L)));
            return userViews(page(sortUsers(usersOf(friends(c.me.id), c.me), c.q("type"), since, c.qd("lat", c.me.lat), c.qd("lng", c.me.lng)),
                    c.qi("page", 1), c.qi("pageSize", 50)), c.me);
        });
        get("/user/get_share_user", c -> {
            String name = c.q("name");
            List<User> mutual = usersOf(friends(c.me.id), c.me), followed = usersOf(Store.of(s.follows, c.me.id).keySet(), c.me);
            followed.removeAll(mutual);
            if (name.isEmpty()) {
                List<User> all = new ArrayList<>(mutual);
                all.addAll(followed);
                return userViews(page(all, c.qi("page", 1), c.qi("pageSize", 20)), c.me);
            }
            mutual.removeIf(u -> !u.nickname.contains(name));
            followed.removeIf(u -> !u.nickname.contains(name));
            return new LinkedHashMap<>(Map.of("matchCount", mutual.size(), "matchUsers", userViews(page(mutual, c.qi("page", 1), c.qi("pageSize", 20)), c.me),
                    "followCount", followed.size(), "followUsers", userViews(page(followed, c.qi("page", 1), c.qi("pageSize", 20)), c.me)));
        });
        get("/user/visit", c -> {
            User t = target(c, "userId");
            if (t != c.me && !s.blockedEither(c.me.id, t.id)) s.visits.add(new Store.Visit(c.me.id, t.id, s.now()));
            return (int) s.visits.stream().filter(v -> v.to().equals(t.id)).count();
        });
        get("/user/count_visit", c -> visitsOf(target(c, "userId").id, true).size());
        get("/user/count_visit_unread", c -> {
            long read = s.readVisits.getOrDefault(c.me.id, 0L);
            return String.valueOf(s.visits.stream().filter(v -> v.to().equals(c.me.id) && v.time() > read).count());
        });
        get("/user/get_visitors", c -> visitList(c, true, false));
        get("/user/get_visitor_by_count", c -> visitList(c, true, true));
        get("/user/get_visited", c -> visitList(c, false, false));
        get("/user/get_visited_by_count", c -> visitList(c, false, true));
        get("/user/block", c -> {
            User t = target(c, "blockId");
            if (t == c.me) throw fail(400, "不能拉黑自己");
            Store.put(s.blocks, c.me.id, t.id, s.now());
            for (var m : List.of(s.follows, s.matches, s.desires)) {
                Store.remove(m, c.me.id, t.id);
                Store.remove(m, t.id, c.me.id);
            }
            return "";
        });
        get("/user/unblock", c -> {
            Store.remove(s.blocks, c.me.id, c.q("blockId"));
            return "已移出黑名单";
        });
        get("/user/get_blacklist", c -> {
            List<User> r = new ArrayList<>();
            for (String id : Store.of(s.blocks, c.me.id).keySet()) if (s.user(id) != null) r.add(s.user(id));
            java.util.Collections.reverse(r);
            return userViews(r, c.me);
        });

        get("/user/get_nearby_user", c -> userViews(page(nearby(c, c.qd("lat", c.me.lat), c.qd("lng", c.me.lng), c.qd("range", 0)), 1, 50), c.me));
        get("/user/get_map_user", c -> {
            List<String> ids = new ArrayList<>();
            for (User u : page(nearby(c, c.qd("lat", c.me.lat), c.qd("lng", c.me.lng), 50), 1, 200)) ids.add(u.id);
            return Map.of("userIds", ids);
        });
        get("/match/count_range", c -> {
            double lat = c.qd("lat", c.me.lat), lng = c.qd("lng", c.me.lng);
            return (int) people(c.me).stream().filter(u -> !u.dateStatus.isEmpty() && (lat == 0 && lng == 0 || (dist(u, lat, lng) >= 0 && dist(u, lat, lng) <= 100))).count();
        });
        post("/match/get_matches", c -> {
            double lat = c.bd("lat", c.me.lat), lng = c.bd("lng", c.me.lng), range = c.bd("range", 0);
            List<String> states = c.bl("dateStatus"), income = c.bl("income"), edu = c.bl("education"), job = c.bl("profession"), xp = c.bl("xp");
            List<User> r = people(c.me);
            r.removeIf(u -> friends(c.me.id).contains(u.id) || Store.has(s.desires, c.me.id, u.id)
                    || !passes(u, c.bl("role"), c.bl("group"), c.b("type"), c.bd("startAge", 0), c.bd("endAge", 0))
                    || (!states.isEmpty() && !states.contains(u.dateStatus)) || (!income.isEmpty() && !income.contains(u.income))
                    || (!edu.isEmpty() && !edu.contains(u.education)) || (!job.isEmpty() && !job.contains(u.profession))
                    || (!xp.isEmpty() && u.xp.stream().noneMatch(xp::contains))
                    || ((lat != 0 || lng != 0) && range > 0 && (dist(u, lat, lng) < 0 || dist(u, lat, lng) > range)));
            r.sort(Comparator.comparingDouble(u -> { double d = dist(u, lat, lng); return d < 0 ? Double.MAX_VALUE : d; }));
            // each call shows the next batch of six
            int from = r.isEmpty() ? 0 : s.matchCursor.merge(c.me.id, 6, Integer::sum) - 6;
            List<Map<String, Object>> out = new ArrayList<>();
            for (int i = 0; i < Math.min(6, r.size()); i++) {
                User u = r.get((from + i) % r.size());
                if (out.stream().anyMatch(x -> x.get("userId").equals(u.id))) break;
                out.add(new LinkedHashMap<>(Map.of("userId", u.id, "avatar", u.avatar, "nickname", u.nickname, "dateStatus", u.dateStatus,
                        "timeShow", s.ago(u.lastActive), "distance", distText(dist(u, lat, lng)), "avatarStatus", u.avatarCheckStatus)));
            }
            return out;
        });
        post("/match/desire", c -> {
            List<String> ids = c.bl("matchIds");
            if (ids.isEmpty()) return matchesLeft(c.me);
            if ("1".equals(c.b("type"))) {
                // accepting: each one must have asked first
                for (String id : ids) if (!Store.has(s.desires, id, c.me.id)) throw fail(404, "对方没有向你发起匹配");
                for (String id : ids) {
                    Store.put(s.matches, c.me.id, id, s.now());
                    Store.put(s.matches, id, c.me.id, s.now());
                }
                return matchesLeft(c.me);
            }
            List<String> fresh = new ArrayList<>();
            for (String id : ids) {
                User t = s.user(id);
                if (t == null || t == c.me || !s.active(t)) throw fail(404, "用户不存在");
                if (s.blockedEither(c.me.id, id)) throw fail(403, "你们之间存在拉黑关系");
                if (!Store.has(s.desires, c.me.id, id) && !Store.has(s.matches, c.me.id, id)) fresh.add(id);
            }
            if (fresh.isEmpty()) throw fail(201, "操作太频繁，请稍后再试");
            if (matchesLeft(c.me) < fresh.size()) throw fail(200, "今日匹配次数已用完");
            for (String id : fresh) {
                Store.put(s.desires, c.me.id, id, s.now());
                if (Store.has(s.desires, id, c.me.id)) {
                    Store.put(s.matches, c.me.id, id, s.now());
                    Store.put(s.matches, id, c.me.id, s.now());
                }
            }
            return matchesLeft(c.me);
        });
    }

    // ---- dynamics, comments, evaluations, feeds ----

    private Object publish(Call c, boolean paying) {
        Dynamic d = new Dynamic();
        d.userId = c.me.id;
        d.title = c.b("title");
        d.content = c.b("content");
        d.conf = c.b("conf");
        d.pics = c.bl("pics");
        d.videoId = c.b("videoId");
        d.videoUrl = c.b("videoUrl");
        d.coverUrl = c.b("coverUrl");
        d.coverContent = c.b("coverContent");
        d.topics = c.bl("topics");
        d.mentionUserIds = c.bl("mentionUserIds");
        d.lat = c.bd("lat", 0);
        d.lng = c.bd("lng", 0);
        d.city = c.b("city");
        d.address = c.b("address");
        d.addressDetail = c.b("addressDetail");
        if (paying) {
            Merch m = s.merch(c.b("merchId"));
            if (m == null || !"activity".equals(m.type())) throw fail(400, "请选择付费金额");
            if (d.pics.isEmpty() && d.videoId.isEmpty()) throw fail(400, "付费动态需要图片或视频");
            d.merchId = m.id();
            d.category = "paying";
            if (d.coverUrl.isEmpty() && !d.pics.isEmpty()) d.coverUrl = d.pics.get(0);
        } else {
            if (d.content.isEmpty() && d.title.isEmpty() && d.pics.isEmpty() && d.videoId.isEmpty()) throw fail(400, "动态内容不能为空");
            d.category = !d.videoId.isEmpty() ? "video" : !d.pics.isEmpty() ? "image" : "text";
        }
        for (String t : d.topics) if (topicView(t) == null) throw fail(404, "话题不存在");
        d.id = s.nextId();
        d.ctime = s.now();
        s.dynamics.put(d.id, d);
        s.events.add(new Store.Event(c.me.id, "create", d.id, d.ctime));
        return null;
    }

    /** Liking, commenting: the content must be open to the user and no block in between. */
    private Dynamic reachable(Call c, String id) {
        Dynamic d = dynamic(id);
        if (s.blockedEither(c.me.id, d.userId)) throw fail(403, "你们之间存在拉黑关系");
        if (!s.unlocked(d, c.me)) throw fail(403, "请先解锁该动态");
        return d;
    }

    private Comment comment(String id) {
        Comment cm = s.comments.get((int) num(id, -1));
        if (cm == null || cm.deleted) throw fail(404, "评论不存在或已删除");
        return cm;
    }

    private Object messages(Call c, String type, boolean countOnly) {
        long read = s.readMessages.getOrDefault(c.me.id + "/" + type, 0L);
        List<Map<String, Object>> r = new ArrayList<>();
        for (Dynamic d : s.dynamics.values()) {
            if (d.deleted) continue;
            String pic = d.pics.isEmpty() ? d.coverUrl : d.pics.get(0);
            if ("2".equals(type) && d.userId.equals(c.me.id)) {
                d.likes.forEach((uid, t) -> { if (!uid.equals(c.me.id)) r.add(message(type, d, s.user(uid), t, "", pic, read)); });
            } else if ("1".equals(type)) {
                for (Comment cm : commentsOf(d.id))
                    if (!cm.userId.equals(c.me.id) && (d.userId.equals(c.me.id) || cm.replyUserId.equals(c.me.id)))
                        r.add(message(type, d, s.user(cm.userId), cm.ctime, cm.content, pic, read));
            }
        }
        r.removeIf(m -> m.get("fromUserId").equals("") || s.blockedEither(c.me.id, (String) m.get("fromUserId")));
        r.sort(Comparator.comparingLong((Map<String, Object> m) -> (Long) m.get("time")).reversed());
        if (countOnly) return Map.of("count", (int) r.stream().filter(m -> "0".equals(m.get("isRead"))).count());
        int page = c.qi("page", 1);
        if (page <= 1) s.readMessages.put(c.me.id + "/" + type, s.now());
        return page(r, page, c.qi("pageSize", 20));
    }

    private Map<String, Object> message(String type, Dynamic d, User from, long t, String content, String pic, long read) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("messageType", type);
        m.put("activityId", d.id);
        m.put("fromUserId", from == null ? "" : from.id);
        m.put("fromUserName", from == null ? "" : from.nickname);
        m.put("fromUserAvatar", from == null ? "" : from.avatar);
        m.put("time", t);
        m.put("isRead", t > read ? "0" : "1");
        m.put("activityPic", pic);
        m.put("content", content);
        m.put("status", "normal");
        m.put("text", d.title.isEmpty() ? d.content : d.title);
        return m;
    }

    /** The hot feed hands each dynamic to a user once; when all are handed out it starts over. */
    private List<Dynamic> hot(Call c, Predicate<Dynamic> p, int size) {
        Set<String> seen = s.served.computeIfAbsent(c.me.id, k -> new LinkedHashSet<>());
        List<Dynamic> all = feeds(c.me, p);
        all.sort(Comparator.comparingInt((Dynamic d) -> d.likes.size() + commentsOf(d.id).size()).reversed().thenComparing(d -> -d.ctime));
        List<Dynamic> r = new ArrayList<>();
        for (Dynamic d : all) if (!seen.contains(d.id) && r.size() < size) r.add(d);
        if (r.isEmpty()) seen.clear();
        for (Dynamic d : r) seen.add(d.id);
        return r;
    }

    private static Map<String, Object> activityInfo(Map<String, Object> feed) {
        Map<String, Object> m = new LinkedHashMap<>(feed);
        m.remove("userDetail");
        m.remove("merchandise");
        m.put("barDetail", Map.of());
        m.put("hasCallCity", false);
        m.put("canCallCity", false);
        m.put("peopleCount", 0);
        m.put("width", 0);
        m.put("height", 0);
        m.put("shareCount", 0);
        m.put("hasSwiftComment", 0);
        return m;
    }

    private Map<String, Object> evaluationResult(String userId, User viewer, int size) {
        List<Evaluation> l = new ArrayList<>();
        for (Evaluation e : s.evaluations) if (e.userId.equals(userId)) l.add(0, e);
        Set<String> who = new LinkedHashSet<>();
        double sum = 0;
        int scored = 0;
        for (Evaluation e : l) {
            who.add(e.evaluatorId);
            if (e.score > 0) {
                sum += e.score;
                scored++;
            }
        }
        List<Map<String, Object>> tags = new ArrayList<>();
        for (Evaluation e : page(l, 1, size)) tags.add(evaluationView(e, viewer));
        return new LinkedHashMap<>(Map.of("userCount", who.size(), "totalScore", scored == 0 ? 0.0 : Math.round(sum / scored * 10) / 10.0, "tags", tags));
    }

    private void dynamics() {
        post("/activity/add_image_activity", c -> publish(c, false));
        post("/activity/add_paying_activity", c -> publish(c, true));
        get("/tool/get_topics", c -> {
            List<Map<String, Object>> r = new ArrayList<>();
            for (String[] t : s.topics) r.add(topicView(t[0]));
            return r;
        });
        get("/activity/get_detail", c -> feedView(dynamic(c.q("activityId")), c.me));
        get("/activity/delete_activity", c -> {
            Dynamic d = dynamic(c.q("activityId"));
            if (!d.userId.equals(c.me.id)) throw fail(403, "只能删除自己的动态");
            d.deleted = true;
            return "";
        });
        post("/activity/like", c -> {
            if (c.b("activityId").isEmpty()) throw fail(400, "缺少动态ID");
            Dynamic d = reachable(c, c.b("activityId"));
            if (!d.likes.containsKey(c.me.id)) {
                d.likes.put(c.me.id, s.now());
                s.events.add(new Store.Event(c.me.id, "like", d.id, s.now()));
            }
            return "";
        });
        get("/activity/unlike", c -> {
            dynamic(c.q("activityId")).likes.remove(c.me.id);
            return "";
        });
        get("/activity/get_comments", c -> {
            Dynamic d = dynamic(c.q("activityId"));
            List<Map<String, Object>> r = new ArrayList<>();
            if (!s.unlocked(d, c.me)) return r;
            int last = c.qi("lastId", 0), size = c.qi("size", 0);
            for (Comment cm : commentsOf(d.id))
                if (cm.parentCommentId.isEmpty() && cm.id > last && (size <= 0 || r.size() < size)) r.add(commentView(cm, c.me));
            return r;
        });
        post("/activity/add_comment", c -> {
            Dynamic d = reachable(c, c.b("activityId"));
            if (c.b("content").isEmpty()) throw fail(400, "请输入评论");
            Comment cm = new Comment();
            // "0" (the app's default) means a top-level comment
            if (!c.b("parentCommentId").isEmpty() && !c.b("parentCommentId").equals("0")) {
                Comment parent = comment(c.b("parentCommentId"));
                if (!parent.activityId.equals(d.id)) throw fail(400, "回复的评论不属于该动态");
                cm.parentCommentId = parent.parentCommentId.isEmpty() ? String.valueOf(parent.id) : parent.parentCommentId;
                cm.replyUserId = c.b("replyUserId").isEmpty() ? parent.userId : c.b("replyUserId");
            }
            cm.id = s.comments.size() + 1;
            cm.activityId = d.id;
            cm.userId = c.me.id;
            cm.content = c.b("content");
            cm.ctime = s.now();
            s.comments.put(cm.id, cm);
            s.events.add(new Store.Event(c.me.id, "comment", d.id, cm.ctime));
            return commentView(cm, c.me);
        });
        get("/activity/delete_comment", c -> {
            Comment cm = comment(c.q("commentId"));
            Dynamic d = s.dynamics.get(cm.activityId);
            if (!cm.userId.equals(c.me.id) && (d == null || !d.userId.equals(c.me.id))) throw fail(403, "只能删除自己的评论");
            cm.deleted = true;
            for (Comment x : s.comments.values()) if (x.parentCommentId.equals(String.valueOf(cm.id))) x.deleted = true;
            return "";
        });
        get("/activity/like_comment", c -> {
            Comment cm = comment(c.q("commentId"));
            reachable(c, cm.activityId);
            cm.likes.add(c.me.id);
            return "";
        });
        get("/activity/unlike_comment", c -> {
            comment(c.q("commentId")).likes.remove(c.me.id);
            return "";
        });

        get("/activity/get_user_activity", c -> {
            User u = target(c, "userId");
            String cat = c.q("category");
            return feedViews(after(feeds(c.me, d -> d.userId.equals(u.id) && (cat.isEmpty() || cat.equals(d.category))), c.q("activityId"), c.qi("pageSize", 20)), c.me);
        });
        get("/activity/get_follow_activity", c -> {
            Set<String> f = Store.of(s.follows, c.me.id).keySet();
            String cat = c.q("category");
            return feedViews(after(feeds(c.me, d -> f.contains(d.userId) && (cat.isEmpty() || cat.equals(d.category))), c.q("activityId"), c.qi("pageSize", 20)), c.me);
        });
        get("/activity/get_liked_activity", c -> {
            User u = target(c, "userId");
            List<Dynamic> l = feeds(c.me, d -> d.likes.containsKey(u.id));
            l.sort(Comparator.comparingLong((Dynamic d) -> d.likes.get(u.id)).reversed());
            return feedViews(after(l, c.q("activityId"), c.qi("pageSize", 20)), c.me);
        });
        get("/activity/get_pay_activity", c -> feedViews(page(feeds(c.me, d -> "paying".equals(d.category) && s.paid(c.me.id, d.id)),
                c.qi("page", 1), c.qi("pageSize", 20)), c.me));
        get("/feed/get_paying_activity", c -> feedViews(page(feeds(c.me, d -> "paying".equals(d.category)), c.qi("page", 1), c.qi("pageSize", 20)), c.me));
        get("/activity/get_follow_paying", c -> {
            Set<String> f = Store.of(s.follows, c.me.id).keySet(), browsed = s.browsedPaying.getOrDefault(c.me.id, Set.of());
            Map<String, Map<String, Object>> r = new LinkedHashMap<>();
            for (Dynamic d : feeds(c.me, d -> "paying".equals(d.category) && f.contains(d.userId) && !browsed.contains(d.id))) {
                User u = s.user(d.userId);
                r.putIfAbsent(u.id, Map.of("userId", u.id, "avatar", u.avatar, "activityId", d.id, "nickname", u.nickname));
            }
            return new ArrayList<>(r.values());
        });
        Handler browse = c -> {
            Dynamic d = dynamic(c.q("activityId"));
            if ("paying".equals(d.category)) s.browsedPaying.computeIfAbsent(c.me.id, k -> new LinkedHashSet<>()).add(d.id);
            return "";
        };
        get("/feed/browse", browse);
        get("/feed/browse_follow_pay", browse);
        get("/feed/get_user_feeds", c -> {
            User u = target(c, "userId");
            long before = (long) c.qd("lastTimestamp", 0);
            List<Map<String, Object>> r = new ArrayList<>();
            Set<String> seen = new java.util.HashSet<>();
            for (int i = s.events.size() - 1; i >= 0 && r.size() < c.qi("pageSize", 20); i--) {
                Store.Event e = s.events.get(i);
                Dynamic d = s.dynamics.get(e.activityId());
                if (!e.userId().equals(u.id) || (before > 0 && e.time() >= before) || d == null || !s.visible(d, c.me)) continue;
                if ("like".equals(e.type()) && !d.likes.containsKey(u.id)) continue;
                if (!seen.add(e.type() + d.id)) continue;
                r.add(Map.of("optTime", e.time(), "type", e.type(), "detail", feedView(d, c.me)));
            }
            return r;
        });
        get("/feed/get_feeds", c -> feedViews(hot(c, d -> true, c.qi("pageSize", 10)), c.me));
        post("/feed/search_feeds", c -> feedViews(hot(c, d -> passes(s.user(d.userId), c.bl("role"), c.bl("group"), c.b("type"),
                c.bd("startAge", 0), c.bd("endAge", 0)), (int) c.bd("pageSize", 10)), c.me));
        get("/feed/get_feeds_by_activity", c -> {
            Dynamic base = dynamic(c.q("activityId"));
            boolean image = "image".equals(c.q("category"));
            List<Dynamic> l = feeds(c.me, d -> d != base && !(image && "text".equals(d.category)));
            l.sort(Comparator.comparingInt((Dynamic d) -> (d.userId.equals(base.userId) ? 2 : 0) + (d.topics.stream().anyMatch(base.topics::contains) ? 1 : 0)).reversed());
            return feedViews(page(l, c.qi("page", 1), c.qi("pageSize", 10)), c.me);
        });
        get("/activity/get_by_topic", c -> {
            String topic = c.q("topic"), city = c.q("city");
            Map<String, Object> detail = topicView(topic);
            if (detail == null) throw fail(404, "话题不存在");
            List<Dynamic> l = feeds(c.me, d -> d.topics.contains(topic) && (city.isEmpty() || city.equals(d.city)));
            return Map.of("topicDetail", detail, "activityList", feedViews(page(l, c.qi("page", 1), c.qi("pageSize", 20)), c.me));
        });
        get("/activity/get_range_image", c -> {
            String topic = c.q("topic"), type = c.q("type"), city = c.q("city");
            return feedViews(after(feeds(c.me, d -> (topic.isEmpty() || d.topics.contains(topic)) && (type.isEmpty() || type.equals(d.category))
                    && (city.isEmpty() || city.equals(d.city))), c.q("activityId"), c.qi("pageSize", 20)), c.me);
        });
        get("/activity/search_activity", c -> {
            String t = c.q("title"), cat = c.q("category"), city = c.q("city");
            return feedViews(page(feeds(c.me, d -> (t.isEmpty() || d.title.contains(t) || (s.unlocked(d, c.me) ? d.content : d.coverContent).contains(t))
                    && (cat.isEmpty() || cat.equals(d.category)) && (city.isEmpty() || city.equals(d.city))), c.qi("page", 1), c.qi("pageSize", 20)), c.me);
        });
        get("/activity/get_range_activity", c -> {
            String cat = c.q("category"), city = c.q("city");
            List<Map<String, Object>> r = new ArrayList<>();
            for (Dynamic d : page(feeds(c.me, d -> (cat.isEmpty() || cat.equals(d.category)) && (city.isEmpty() || city.equals(d.city))), c.qi("page", 1), c.qi("pageSize", 20)))
                r.add(activityInfo(feedView(d, c.me)));
            return r;
        });
        get("/recommend/get_city_image", c -> {
            String city = c.q("city");
            return feedViews(page(feeds(c.me, d -> !"text".equals(d.category) && !d.userId.equals(c.me.id) && (city.isEmpty() || city.equals(d.city))),
                    c.qi("page", 1), c.qi("size", 5)), c.me);
        });
        get("/recommend/get_not_city_image", c -> feedViews(page(feeds(c.me, d -> !"text".equals(d.category) && !d.userId.equals(c.me.id)
                && !c.q("city").equals(d.city)), c.qi("page", 1), c.qi("size", 5)), c.me));
        get("/billboard/get_activity_billboard", c -> {
            long since = s.now() - 86400_000L;
            List<Dynamic> l = feeds(c.me, d -> d.likes.values().stream().anyMatch(t -> t >= since));
            l.sort(Comparator.comparingLong((Dynamic d) -> d.likes.values().stream().filter(t -> t >= since).count()).reversed());
            return feedViews(page(l, 1, 20), c.me);
        });
        get("/activity/get_all_activity_message", c -> messages(c, c.q("type"), false));
        get("/activity/count_activity_message", c -> messages(c, c.q("type"), true));
        get("/banner/get_banner", c -> {
            List<Map<String, Object>> r = new ArrayList<>();
            for (Map<String, Object> b : s.banners)
                if (b.get("type").equals(c.q("type")) && (c.q("topic").isEmpty() || c.q("topic").equals(b.get("topic")))) r.add(b);
            return r;
        });
        get("/open_page/get_open_page", c -> {
            List<Map<String, Object>> r = new ArrayList<>();
            for (Map<String, Object> p : s.openPages) if ("".equals(p.get("city")) || p.get("city").equals(c.q("city"))) r.add(p);
            return r;
        });

        get("/evaluate/can_evaluate", c -> target(c, "userId") == c.me ? "0" : "1");
        post("/evaluate/add_evaluation", c -> {
            User t = s.user(c.b("userId"));
            if (t == null || !s.active(t)) throw fail(404, "用户不存在");
            if (t == c.me) throw fail(400, "不能评价自己");
            if (s.blockedEither(c.me.id, t.id)) throw fail(403, "你们之间存在拉黑关系");
            if (c.b("tag").isEmpty()) throw fail(400, "请输入评价内容");
            Evaluation e = new Evaluation();
            e.id = s.evaluations.size() + 1;
            e.userId = t.id;
            e.evaluatorId = c.me.id;
            e.tag = c.b("tag");
            e.type = c.b("type").isEmpty() ? "OVERALL" : c.b("type");
            e.status = "anonymous".equals(c.b("status")) ? "anonymous" : "created";
            e.applyId = c.b("applyId");
            e.score = c.bd("score", 0);
            e.ctime = s.now();
            s.evaluations.add(e);
            return null;
        });
        get("/evaluate/get_user_result", c -> evaluationResult(target(c, "userId").id, c.me, 0));
        get("/evaluate/get_user_evaluation", c -> evaluationResult(target(c, "userId").id, c.me, c.qi("pageSize", 30)));
        Handler mine = c -> {
            boolean given = !c.query.containsKey("userId");
            String who = given ? c.me.id : target(c, "userId").id;
            List<Map<String, Object>> r = new ArrayList<>();
            for (int i = s.evaluations.size() - 1; i >= 0; i--) {
                Evaluation e = s.evaluations.get(i);
                if ((given ? e.evaluatorId : e.userId).equals(who)) r.add(evaluationView(e, c.me));
            }
            return page(r, c.qi("page", 1), c.qi("pageSize", 30));
        };
        get("/evaluate/get_my_evaluation", mine);
        get("/evaluate/get_recent_evaluation", mine);

        get("/bar/get_bar_list_by_city", c -> {
            List<Map<String, Object>> r = new ArrayList<>();
            for (Map<String, Object> b : s.bars) if (c.q("city").isEmpty() || c.q("city").equals(b.get("city"))) r.add(b);
            return r;
        });
        get("/bar/search_bar", c -> {
            double lat = c.qd("lat", 0), lng = c.qd("lng", 0);
            List<Map<String, Object>> r = new ArrayList<>();
            for (Map<String, Object> b : s.bars)
                if (((String) b.get("barName")).contains(c.q("barName"))) {
                    Map<String, Object> m = new LinkedHashMap<>(b);
                    double km = Store.distance(lat, lng, (Double) b.get("lat"), (Double) b.get("lng"));
                    m.put("range", km < 0 ? 0 : (int) Math.round(km * 1000));
                    r.add(m);
                }
            r.sort(Comparator.comparingInt(m -> (Integer) m.get("range")));
            return r;
        });
    }

    // ---- orders, income, withdrawals ----

    private Map<String, Object> orderView(Order o) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("tradeNo", o.tradeNo);
        m.put("merchId", o.merchId);
        m.put("payType", o.payType);
        m.put("payAmount", o.amount);
        m.put("status", o.status);
        m.put("desc", o.desc);
        m.put("ctime", Store.time(o.ctime));
        m.put("merchandise", merchView(s.merch(o.merchId)));
        return m;
    }

    private void orders() {
        get("/order/get_merchandises", c -> {
            List<Map<String, Object>> r = new ArrayList<>();
            for (Merch m : s.merchandise) if (m.type().equals(c.q("type"))) r.add(merchView(m));
            return r;
        });
        get("/order/pay", c -> {
            String payType = c.q("payType");
            if (!payType.equals("wx") && !payType.equals("alipay")) throw fail(400, "不支持的支付方式");
            Merch m = s.merch(c.q("merchId"));
            if (m == null) throw fail(404, "商品不存在");
            Order o = new Order();
            if ("activity".equals(m.type())) {
                Dynamic d = dynamic(c.q("goodsId"));
                if (!"paying".equals(d.category) || !m.id().equals(d.merchId)) throw fail(400, "商品与动态不符");
                if (d.userId.equals(c.me.id)) throw fail(400, "不能购买自己的动态");
                if (s.paid(c.me.id, d.id)) throw fail(409, "你已解锁该动态");
                o.goodsId = d.id;
                o.sellerId = d.userId;
                o.desc = "解锁动态";
            } else {
                o.goodsId = "";
                o.desc = m.title();
            }
            o.tradeNo = "T" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(s.now())) + s.nextId();
            o.userId = c.me.id;
            o.merchId = m.id();
            o.payType = payType;
            o.amount = m.price();
            o.ctime = s.now();
            s.orders.put(o.tradeNo, o);
            // Neither payload is signed. The WeChat appid, partnerid and sign fields are empty,
            // and the Alipay string holds only the trade number, amount and subject. The WeChat
            // Pay and Alipay app SDKs need a signed order from the payment provider, so they
            // cannot complete a real payment with either payload.
            Object orderString = payType.equals("wx")
                    ? new LinkedHashMap<>(Map.of("appid", "", "partnerid", "", "prepayid", "prepay_" + o.tradeNo, "noncestr", Long.toHexString(random.nextLong()),
                    "timestamp", String.valueOf(o.ctime / 1000), "sign", "", "signtype", "MD5"))
                    : "out_trade_no=" + o.tradeNo + "&total_amount=" + m.price() + "&subject=" + m.title();
            return Map.of("orderNo", o.tradeNo, "orderString", orderString, "merchandise", merchView(m));
        });
        get("/order/list_order", c -> {
            List<Map<String, Object>> r = new ArrayList<>();
            String type = c.q("type");
            if ("withdraw".equals(type)) {
                for (Withdraw w : s.withdrawals)
                    if (w.userId.equals(c.me.id))
                        r.add(0, new LinkedHashMap<>(Map.of("tradeNo", w.tradeNo, "payType", "wx", "payAmount", w.amount, "status", w.status,
                                "desc", "提现", "ctime", Store.time(w.ctime))));
            } else {
                for (Order o : s.orders.values()) {
                    if ("income".equals(type) ? c.me.id.equals(o.sellerId) && "success".equals(o.status) : o.userId.equals(c.me.id)) {
                        Map<String, Object> m = orderView(o);
                        if ("income".equals(type)) m.put("desc", "动态解锁收入");
                        r.add(0, m);
                    }
                }
            }
            return page(r, c.qi("page", 1), c.qi("pageSize", 20));
        });
        get("/order/get_income_info", c -> {
            List<Map<String, Object>> pending = new ArrayList<>();
            for (Withdraw w : s.withdrawals)
                if (w.userId.equals(c.me.id) && "created".equals(w.status))
                    pending.add(new LinkedHashMap<>(Map.of("tradeNo", w.tradeNo, "userId", w.userId, "sellerId", w.sellerId, "payAmount", String.format("%.2f", w.amount),
                            "desc", "提现", "orderId", w.orderId, "status", w.status, "ctime", Store.time(w.ctime), "payType", "wx")));
            return new LinkedHashMap<>(Map.of("totalIncome", s.income(c.me.id), "remainWithdraw", s.remainWithdraw(c.me),
                    "totalWithdraw", s.withdrawn(c.me.id), "withdrawOrder", pending));
        });
        post("/order/withdraw", c -> {
            double amount = c.bd("payAmount", 0);
            if (amount < 50) throw fail(400, "最低提现金额50元");
            for (Withdraw w : s.withdrawals) if (w.userId.equals(c.me.id) && "created".equals(w.status)) throw fail(409, "已有提现在处理中");
            if (amount > s.remainWithdraw(c.me)) throw fail(400, "可提现金额不足");
            Withdraw w = new Withdraw();
            w.orderId = "W" + s.nextId();
            w.tradeNo = "T" + s.nextId();
            w.userId = c.me.id;
            w.sellerId = s.serviceWechat;
            w.amount = amount;
            w.ctime = s.now();
            s.withdrawals.add(w);
            return Map.of("tradeNo", w.tradeNo, "orderId", w.orderId, "sellerId", w.sellerId);
        });
    }
}

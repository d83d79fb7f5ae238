// Stands in for the app's own HTTP backend: its whole state, kept in memory, and the views the app
// parses (AccountBean, ActivityBean, CommentBean, ... as JSON objects).
package com.fendetra.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * Everything the server knows. Callers hold the lock of this object (the server takes it for each
 * request). The add* methods enter what an operator would (bars, banners, topics, ...), for tests.
 */
public final class Store {
    static final long DAY = 24L * 3600 * 1000;
    static final String BUCKET = "uploads";

    final FendetraServer server;
    final SecureRandom random = new SecureRandom();
    private long seq = 10000;

    final Map<String, String> codes = new HashMap<>();                 // phone -> code sent
    final Map<String, String> tokens = new HashMap<>();                // jwt -> userId
    final Map<String, JSONObject> users = new LinkedHashMap<>();
    final Map<String, JSONObject> activities = new LinkedHashMap<>();
    final Map<String, JSONObject> comments = new LinkedHashMap<>();
    final Map<String, Map<String, Long>> likes = new HashMap<>();      // activityId -> liker -> time
    final Map<String, Map<String, Long>> commentLikes = new HashMap<>();
    final Map<String, Map<String, JSONObject>> signUps = new HashMap<>(); // activityId -> user -> {status,time}
    final Map<String, Set<String>> favors = new HashMap<>();
    final Map<String, Map<String, Long>> follows = new HashMap<>();    // follower -> target -> time
    final List<JSONObject> followLog = new ArrayList<>();
    final Map<String, Set<String>> blocks = new HashMap<>();
    final Map<String, Set<String>> dislikes = new HashMap<>();
    final List<JSONObject> visits = new ArrayList<>();
    final List<JSONObject> messages = new ArrayList<>();
    final Map<String, Long> followFeedSeen = new HashMap<>();
    final List<JSONObject> evaluations = new ArrayList<>();
    final Map<Integer, Set<String>> evaluationLikes = new HashMap<>();
    final List<JSONObject> reports = new ArrayList<>();
    final List<JSONObject> feedbacks = new ArrayList<>();
    final List<JSONObject> calls = new ArrayList<>();
    final Map<String, JSONObject> sounds = new HashMap<>();
    final Map<String, JSONObject> verifications = new HashMap<>();
    final Map<String, JSONObject> bars = new LinkedHashMap<>();
    final List<JSONObject> coupons = new ArrayList<>();
    final List<JSONObject> banners = new ArrayList<>();
    final List<JSONObject> ads = new ArrayList<>();
    final Map<String, JSONObject> topics = new LinkedHashMap<>();      // topic name -> TopicBean
    final Map<String, List<JSONObject>> stations = new HashMap<>();
    final List<JSONObject> dateTypes = new ArrayList<>();
    final Map<String, JSONObject> dates = new HashMap<>();             // userId -> DateSbBean
    final Map<String, JSONObject> dateRelations = new LinkedHashMap<>();
    final Map<String, Map<String, JSONObject>> matchQueues = new HashMap<>(); // queue -> user -> {lat,lng}
    final Map<String, JSONObject> matches = new HashMap<>();           // user -> {a,b,responses}
    final Map<String, JSONObject> rings = new LinkedHashMap<>();
    final Set<String> influencers = new HashSet<>();
    final Map<String, byte[]> objects = new HashMap<>();

    Store(FendetraServer server) {
        this.server = server;
    }

    String id() {
        return String.valueOf(++seq);
    }

    static long now() {
        return System.currentTimeMillis();
    }

    static String fmt(long t) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(t));
    }

    /** Millis of a time the app sends ("yyyy-MM-dd HH:mm[:ss]", "/" too, or millis), else -1. */
    static long parseTime(String s) {
        if (s == null || s.isEmpty()) {
            return -1;
        }
        if (s.matches("\\d{10,}")) {
            return Long.parseLong(s);
        }
        for (String p : new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy/MM/dd HH:mm:ss", "yyyy/MM/dd HH:mm", "yyyy-MM-dd", "yyyy/MM/dd", "yyyy年MM月dd日 HH:mm", "yyyy年MM月dd日"}) {
            try {
                return new SimpleDateFormat(p).parse(s).getTime();
            } catch (ParseException ignored) {
            }
        }
        return -1;
    }

    static <T> List<T> page(List<T> all, int page, int size) {
        int from = Math.min(all.size(), (Math.max(page, 1) - 1) * size);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    /** Kilometres between two points. */
    static double km(double lat1, double lng1, double lat2, double lng2) {
        double r = Math.PI / 180, a = Math.sin((lat2 - lat1) * r / 2), b = Math.sin((lng2 - lng1) * r / 2);
        return 12742 * Math.asin(Math.sqrt(a * a + Math.cos(lat1 * r) * Math.cos(lat2 * r) * b * b));
    }

    static String bareCity(String city) {
        return city == null ? "" : city.endsWith("市") ? city.substring(0, city.length() - 1) : city;
    }

    static boolean sameCity(String a, String b) {
        return !bareCity(a).isEmpty() && bareCity(a).equals(bareCity(b));
    }

    // ---------------------------------------------------------------- users

    JSONObject user(String uid) {
        return uid == null ? null : users.get(uid);
    }

    /** A user who exists and whose account deletion (7 days after asking) has not come due. */
    JSONObject liveUser(String uid) {
        JSONObject u = user(uid);
        if (u != null && u.getLongValue("unregisterTime") > 0 && now() - u.getLongValue("unregisterTime") > 7 * DAY) {
            removeUser(uid);
            u = null;
        }
        if (u == null) {
            throw new FendetraServer.Api(300, "该用户已注销");
        }
        return u;
    }

    JSONObject newUser(String tel) {
        JSONObject u = new JSONObject(true);
        String uid = id();
        u.put("userId", uid);
        u.put("telNo", tel);
        u.put("status", "0");
        u.put("nickname", "");
        u.put("avatar", "");
        u.put("city", "");
        u.put("desc", "");
        u.put("height", "0"); // whole numbers until the user sets them, as the app parses them
        u.put("weight", "0");
        u.put("tags", new JSONArray());
        u.put("preferGroup", new JSONArray());
        u.put("interests", new JSONArray());
        u.put("userPics", new JSONArray());
        u.put("ctime", fmt(now()));
        u.put("time", now());
        u.put("lastActive", now());
        users.put(uid, u);
        return u;
    }

    void removeUser(String uid) {
        users.remove(uid);
        tokens.values().removeIf(uid::equals);
        follows.remove(uid);
        follows.values().forEach(m -> m.remove(uid));
        dates.remove(uid);
        activities.values().stream().filter(a -> uid.equals(a.getString("userId"))).forEach(a -> a.put("status", "DELETED"));
    }

    String issueJwt(String uid) {
        byte[] b = new byte[18];
        random.nextBytes(b);
        String jwt = uid + "." + java.util.Base64.getUrlEncoder().withoutPadding().encodeToString(b);
        tokens.put(jwt, uid);
        return jwt;
    }

    boolean isFollowing(String a, String b) {
        return a != null && b != null && follows.getOrDefault(a, Map.of()).containsKey(b);
    }

    /** "0" none, "1" a follows b, "2" b follows a, "3" both. */
    String relation(String a, String b) {
        boolean ab = isFollowing(a, b), ba = isFollowing(b, a);
        return ab && ba ? "3" : ab ? "1" : ba ? "2" : "0";
    }

    boolean blocked(String a, String b) {
        return a != null && b != null && (blocks.getOrDefault(a, Set.of()).contains(b) || blocks.getOrDefault(b, Set.of()).contains(a));
    }

    List<String> followersOf(String uid) {
        return follows.entrySet().stream().filter(e -> e.getValue().containsKey(uid)).map(Map.Entry::getKey).collect(Collectors.toList());
    }

    long likesReceived(String uid) {
        return activities.values().stream().filter(a -> uid.equals(a.getString("userId")) && live(a))
                .mapToLong(a -> likes.getOrDefault(a.getString("id"), Map.of()).size()).sum();
    }

    /** Share of tags and interests two users have in common, 0 to 100. */
    float match(JSONObject a, JSONObject b) {
        Set<String> x = traits(a), y = traits(b), both = new HashSet<>(x);
        both.retainAll(y);
        Set<String> any = new HashSet<>(x);
        any.addAll(y);
        return any.isEmpty() ? 0 : 100f * both.size() / any.size();
    }

    private static Set<String> traits(JSONObject u) {
        Set<String> s = new HashSet<>();
        for (Object t : u.getJSONArray("tags")) {
            s.add(String.valueOf(t));
        }
        for (Object i : u.getJSONArray("interests")) {
            s.add(((JSONObject) i).getString("name"));
        }
        return s;
    }

    /** AccountBean of a user as the viewer sees it. */
    JSONObject userView(String uid, String viewer) {
        JSONObject u = user(uid);
        if (u == null) {
            return null;
        }
        JSONObject v = new JSONObject(true);
        v.putAll(u);
        v.remove("unregisterTime");
        v.remove("imId");
        v.remove("lastActive");
        if (!uid.equals(viewer)) {
            v.remove("telNo");
        }
        v.put("pics", u.getJSONArray("userPics"));
        v.put("isFollowed", relation(viewer, uid));
        v.put("activityCount", activities.values().stream().filter(a -> uid.equals(a.getString("userId")) && live(a)).count());
        JSONObject me = user(viewer);
        v.put("match", me == null || uid.equals(viewer) ? 0 : match(me, u));
        v.put("date", dateView(uid));
        v.put("sounds", sounds.get(uid));
        if (influencers.contains(uid)) {
            v.put("avatarStatus", "influencer");
        }
        return v;
    }

    List<JSONObject> userViews(Collection<String> ids, String viewer) {
        return ids.stream().filter(users::containsKey).map(id -> userView(id, viewer)).collect(Collectors.toList());
    }

    /** Complete profiles other than the viewer's, not blocked either way. */
    List<JSONObject> otherUsers(String viewer) {
        return users.values().stream().filter(u -> "1".equals(u.getString("status")) && !u.getString("userId").equals(viewer)
                && !blocked(viewer, u.getString("userId"))).collect(Collectors.toList());
    }

    void visit(String visitor, String uid) {
        JSONObject v = new JSONObject();
        v.put("visitorId", visitor);
        v.put("userId", uid);
        v.put("time", now());
        visits.add(v);
    }

    // ---------------------------------------------------------------- activities

    static boolean live(JSONObject a) {
        return !"DELETED".equals(a.getString("status"));
    }

    JSONObject activity(String id) {
        JSONObject a = id == null ? null : activities.get(id);
        if (a == null || !live(a)) {
            throw new FendetraServer.Api(404, "该动态已被删除");
        }
        return a;
    }

    JSONObject ownActivity(String id, String me) {
        JSONObject a = activity(id);
        if (!me.equals(a.getString("userId"))) {
            throw new FendetraServer.Api(403, "只能操作自己的动态");
        }
        return a;
    }

    /** Live activities the viewer may see, newest first. */
    List<JSONObject> feed(String viewer, Predicate<JSONObject> p) {
        List<JSONObject> l = activities.values().stream().filter(a -> live(a) && !blocked(viewer, a.getString("userId")) && p.test(a))
                .collect(Collectors.toList());
        l.sort(Comparator.comparingLong((JSONObject a) -> a.getLongValue("time")).thenComparingLong(a -> Long.parseLong(a.getString("id"))).reversed());
        return l;
    }

    static boolean isPost(JSONObject a) {
        String c = a.getString("category");
        return "image".equals(c) || "video".equals(c) || "text".equals(c);
    }

    long heat(JSONObject a) {
        String id = a.getString("id");
        return 2L * likes.getOrDefault(id, Map.of()).size() + 3L * commentCount(id) + a.getLongValue("browseCount") + 2L * a.getLongValue("shareCount");
    }

    long commentCount(String activityId) {
        return comments.values().stream().filter(c -> activityId.equals(c.getString("activityId"))).count();
    }

    /** Adds the post's topics to the topic list when they are new; a topic sent by id is kept by name. */
    void noteTopics(JSONObject a) {
        JSONArray t = a.getJSONArray("topics");
        if (t != null) {
            for (int i = 0; i < t.size(); i++) {
                t.set(i, topicByName(String.valueOf(t.get(i)), true).getString("topic"));
            }
        }
    }

    JSONObject topicByName(String name, boolean create) {
        JSONObject t = topics.get(name);
        if (t == null) {
            t = topics.values().stream().filter(x -> name.equals(x.getString("topicId"))).findFirst().orElse(null);
        }
        if (t == null && create) {
            t = addTopic(name, "", "");
        }
        return t;
    }

    static boolean hasTopic(JSONObject a, JSONObject topic) {
        JSONArray t = a.getJSONArray("topics");
        return topic != null && t != null && t.contains(topic.getString("topic"));
    }

    JSONObject commentView(JSONObject c, String viewer) {
        JSONObject v = new JSONObject(true);
        v.putAll(c);
        v.remove("time");
        v.remove("rootId");
        JSONObject author = user(c.getString("commentUserId")), reply = user(c.getString("replyUserId"));
        v.put("commentUserName", author == null ? "" : author.getString("nickname"));
        v.put("commentUserAvatar", author == null ? "" : author.getString("avatar"));
        v.put("replyUserName", reply == null ? null : reply.getString("nickname"));
        v.put("replyUserAvatar", reply == null ? null : reply.getString("avatar"));
        JSONObject a = activities.get(c.getString("activityId"));
        v.put("hasAuthor", a != null && c.getString("commentUserId").equals(a.getString("userId")));
        Map<String, Long> l = commentLikes.getOrDefault(c.getString("commentId"), Map.of());
        v.put("likeCount", l.size());
        v.put("hasLike", viewer != null && l.containsKey(viewer) ? 1 : 0);
        return v;
    }

    JSONObject signUpStatus(String activityId, String uid) {
        return signUps.getOrDefault(activityId, Map.of()).get(uid);
    }

    /** ActivityBean as the viewer sees it. */
    JSONObject activityView(JSONObject a, String viewer) {
        String id = a.getString("id"), owner = a.getString("userId");
        JSONObject v = new JSONObject(true);
        v.putAll(a);
        v.remove("time");
        v.put("userDetail", userView(owner, viewer));
        Map<String, Long> l = likes.getOrDefault(id, Map.of());
        v.put("likeCount", l.size());
        v.put("hasLike", viewer != null && l.containsKey(viewer) ? 1 : 0);
        List<JSONObject> likers = new ArrayList<>();
        l.entrySet().stream().sorted(Map.Entry.<String, Long>comparingByValue().reversed()).limit(10).forEach(e -> {
            JSONObject u = user(e.getKey());
            if (u != null) {
                JSONObject s = new JSONObject(true);
                s.put("userId", id);
                s.put("activityId", id);
                s.put("likeUserId", e.getKey());
                s.put("likeUserName", u.getString("nickname"));
                s.put("likeUserAvatar", u.getString("avatar"));
                s.put("ctime", fmt(e.getValue()));
                likers.add(s);
            }
        });
        v.put("likeUsers", likers);
        v.put("commentCount", commentCount(id));
        comments.values().stream().filter(c -> id.equals(c.getString("activityId"))).reduce((x, y) -> y)
                .ifPresent(c -> v.put("lastComment", commentView(c, viewer)));
        v.put("isFollowed", isFollowing(viewer, owner) ? 1 : 0);
        Map<String, JSONObject> s = signUps.getOrDefault(id, Map.of());
        v.put("signUpCount", s.size());
        List<JSONObject> su = new ArrayList<>();
        for (String uid : s.keySet()) {
            JSONObject u = user(uid);
            if (u != null) {
                JSONObject b = new JSONObject(true);
                b.put("signUpUserId", uid);
                b.put("signUpUserName", u.getString("nickname"));
                b.put("signUpUserAvatar", u.getString("avatar"));
                b.put("avatar", u.getString("avatar"));
                su.add(b);
            }
        }
        v.put("signUpUsers", su);
        JSONObject mine = viewer == null ? null : s.get(viewer);
        v.put("signUpStatus", mine == null ? -1 : mine.getIntValue("status"));
        List<JSONObject> td = new ArrayList<>();
        JSONArray t = a.getJSONArray("topics");
        if (t != null) {
            for (Object name : t) {
                JSONObject topic = topics.get(String.valueOf(name));
                if (topic != null) {
                    td.add(topic);
                }
            }
        }
        v.put("topicDetails", td);
        if (a.getString("barId") != null) {
            v.put("barDetail", barView(a.getString("barId"), viewer, Double.NaN, 0));
        }
        v.put("canCallCity", !a.getBooleanValue("cityCalled"));
        v.remove("cityCalled");
        long end = parseTime(a.getString("signUpTime"));
        v.put("endTime", end > 0 ? fmt(end) : null);
        // sign-up states: 0 waiting for the host, 1 accepted, 2 refused
        if (end > 0 && end < now()) {
            v.put("status", "ended");
        } else if (a.getIntValue("peopleCount") > 0 && s.values().stream().filter(x -> x.getIntValue("status") == 1).count() >= a.getIntValue("peopleCount")) {
            v.put("status", "full");
        }
        return v;
    }

    List<JSONObject> activityViews(List<JSONObject> l, String viewer) {
        return l.stream().map(a -> activityView(a, viewer)).collect(Collectors.toList());
    }

    /** A message in the interaction inbox: type "1" comment, "2" like. */
    void message(String to, String from, String type, JSONObject a, String content) {
        if (to == null || to.equals(from)) {
            return;
        }
        JSONObject f = user(from);
        JSONObject m = new JSONObject(true);
        m.put("toUserId", to);
        m.put("read", false);
        m.put("fromUserId", from);
        m.put("fromUserName", f.getString("nickname"));
        m.put("fromUserAvatar", f.getString("avatar"));
        m.put("messageType", type);
        m.put("content", content);
        m.put("text", a.getString("content") == null || a.getString("content").isEmpty() ? a.getString("title") : a.getString("content"));
        m.put("activityId", a.getString("id"));
        JSONArray pics = a.getJSONArray("pics");
        m.put("activityPic", pics != null && !pics.isEmpty() ? pics.getJSONObject(0).getString("picUrl") : a.getString("coverUrl"));
        m.put("time", now());
        messages.add(m);
    }

    // ---------------------------------------------------------------- bars, dates

    JSONObject barView(String barId, String viewer, double lat, double lng) {
        JSONObject b = bars.get(barId);
        if (b == null) {
            return null;
        }
        JSONObject v = new JSONObject(true);
        v.putAll(b);
        v.put("relActivityCount", String.valueOf(activities.values().stream()
                .filter(a -> live(a) && barId.equals(a.getString("barId")) && !"attendance".equals(a.getString("category"))).count()));
        v.put("heat", String.valueOf(activities.values().stream()
                .filter(a -> live(a) && barId.equals(a.getString("barId")) && "attendance".equals(a.getString("category"))).count()));
        if (!Double.isNaN(lat)) {
            v.put("range", (int) Math.round(km(lat, lng, b.getDoubleValue("lat"), b.getDoubleValue("lng")) * 1000));
        }
        return v;
    }

    JSONObject dateView(String uid) {
        JSONObject d = dates.get(uid);
        if (d == null) {
            return null;
        }
        JSONObject v = new JSONObject(true);
        v.putAll(d);
        long end = parseTime(d.getString("endTime"));
        if (end > 0 && end < now() && "open".equals(d.getString("status"))) {
            v.put("status", "ended");
        }
        return v;
    }

    JSONObject relationView(JSONObject r, String viewer) {
        JSONObject v = new JSONObject(true);
        v.putAll(r);
        String other = viewer.equals(r.getString("applyUserId")) ? r.getString("approvalUserId") : r.getString("applyUserId");
        v.put("userInfo", userView(other, viewer));
        return v;
    }

    /** Key of an uploaded object: the path less its leading "/" and the bucket name. */
    String objectKey(String path) {
        String k = path.startsWith("/") ? path.substring(1) : path;
        return k.startsWith(BUCKET + "/") ? k.substring(BUCKET.length() + 1) : k;
    }

    // ---------------------------------------------------------------- for tests and operators

    /** An uploaded object by key (as the app names it, e.g. "avatar/10001/..."), or null. */
    public synchronized byte[] object(String key) {
        return objects.get(key);
    }

    /** Ends every session, as when the issued jwts run out: a call with one of them is answered 401. */
    public synchronized void expireJwts() {
        tokens.clear();
    }

    /** The stored user as JSON (a copy), or null. */
    public synchronized JSONObject userJson(String userId) {
        JSONObject u = users.get(userId);
        return u == null ? null : (JSONObject) u.clone();
    }

    public synchronized String userIdByPhone(String phone) {
        return users.values().stream().filter(u -> phone.equals(u.getString("telNo"))).map(u -> u.getString("userId")).findFirst().orElse(null);
    }

    public synchronized List<JSONObject> reports() {
        return new ArrayList<>(reports);
    }

    public synchronized List<JSONObject> feedbacks() {
        return new ArrayList<>(feedbacks);
    }

    public synchronized JSONObject addTopic(String name, String content, String picUrl) {
        JSONObject t = new JSONObject(true);
        t.put("topicId", id());
        t.put("topic", name);
        t.put("content", content);
        t.put("picUrl", picUrl);
        t.put("status", "normal");
        t.put("ctime", fmt(now()));
        topics.put(name, t);
        return t;
    }

    /** A bar from BarBean fields (barName, lat, lng, address, city, ...); returns its barId. */
    public synchronized String addBar(JSONObject bar) {
        String id = id();
        JSONObject b = new JSONObject(true);
        b.put("status", "normal");
        b.put("barPics", new JSONArray());
        b.putAll(bar);
        b.put("barId", id);
        bars.put(id, b);
        return id;
    }

    /** A coupon {detail} of a bar or of an activity (either id may be null). */
    public synchronized void addCoupon(String barId, String activityId, String detail) {
        JSONObject c = new JSONObject(true);
        c.put("barId", barId);
        c.put("activityId", activityId);
        c.put("detail", detail);
        c.put("status", "1");
        coupons.add(c);
    }

    /** A banner from BannerBean fields; "type" is the app's banner type, "topic" its scope. */
    public synchronized void addBanner(JSONObject banner) {
        JSONObject b = new JSONObject(true);
        b.putAll(banner);
        b.put("id", id());
        banners.add(b);
    }

    /** A splash ad from BannerBean fields; optional "province"/"city" limit where it shows. */
    public synchronized void addAd(JSONObject ad) {
        JSONObject b = new JSONObject(true);
        b.putAll(ad);
        b.put("id", id());
        ads.add(b);
    }

    /** A subway station (StationBean: address, areaName, adname, lat, lng) of a city. */
    public synchronized void addStation(String city, JSONObject station) {
        stations.computeIfAbsent(bareCity(city), k -> new ArrayList<>()).add(station);
    }

    public synchronized void addDateType(String type, String content) {
        JSONObject t = new JSONObject(true);
        t.put("id", dateTypes.size() + 1);
        t.put("type", type);
        t.put("content", content);
        dateTypes.add(t);
    }

    /** Marks a user as featured ("天菜"). */
    public synchronized void addInfluencer(String userId) {
        influencers.add(userId);
    }

    /** Outcome of a real-person check (the outside verification service), "verified" or another status. */
    public synchronized void setVerification(String requestId, String status) {
        JSONObject v = verifications.get(requestId);
        if (v != null) {
            v.put("status", status);
        }
    }
}

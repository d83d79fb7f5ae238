// Stands in for the app's own HTTP backend: the in-memory state (users, relations, dynamics, comments,
// evaluations, orders, uploads) and the rules that read it. Nothing is kept on disk.
package ralbenex.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Store {

    static final class User {
        String id, phone, imId = "", status = "0", nickname = "", avatar = "", avatarCheckStatus = "normal", avatarStatus = "";
        String role = "", group = "", birthday = "", relation = "", desc = "", city = "", province = "", dateStatus = "";
        String background = "", natureCharacter = "", locateType = "0", unregisterDate = "", hideVisit = "0";
        String profession = "", education = "", aim = "", income = "";
        int height, weight;
        double lat, lng;
        long ctime, lastActive, vipUntil, unregisterAt;
        List<String> preferGroup = new ArrayList<>(), tags = new ArrayList<>(), interests = new ArrayList<>(), xp = new ArrayList<>();
        final List<String> album = new ArrayList<>();
    }

    static final class Dynamic {
        String id, userId, category, title = "", content = "", conf = "", videoId = "", videoUrl = "", coverUrl = "", coverContent = "";
        String merchId = "", city = "", address = "", addressDetail = "";
        double lat, lng;
        long ctime;
        boolean deleted;
        List<String> pics = new ArrayList<>(), topics = new ArrayList<>(), mentionUserIds = new ArrayList<>();
        final LinkedHashMap<String, Long> likes = new LinkedHashMap<>();
    }

    static final class Comment {
        int id;
        String activityId, userId, content, parentCommentId = "", replyUserId = "";
        long ctime;
        boolean deleted;
        final Set<String> likes = new HashSet<>();
    }

    static final class Evaluation {
        int id;
        String userId, evaluatorId, tag, type, status, applyId;
        double score;
        long ctime;
    }

    static final class Order {
        String tradeNo, userId, merchId, goodsId, sellerId = "", payType, status = "created", desc;
        double amount;
        long ctime, payTime;
    }

    static final class Withdraw {
        String orderId, tradeNo, userId, sellerId, status = "created";
        double amount;
        long ctime;
    }

    record Session(String userId, long expires) {}
    record Code(String code, long expires) {}
    record Visit(String from, String to, long time) {}
    record Event(String userId, String type, String activityId, long time) {}
    record Merch(String id, String type, double price, String title, String content, int days) {}

    // clock: tests may move it forward (jwt expiry, daily limits, the 7-day unregister hold)
    long clockOffset;
    long jwtTtl = 2 * 3600_000L;
    int seq = 1000;

    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, Code> codes = new HashMap<>();
    final Map<String, Session> sessions = new HashMap<>();
    final Map<String, String> carrierTokens = new HashMap<>();  // one-tap access token -> phone
    final Map<String, Long> carrierPhones = new HashMap<>();    // phone answered by get_mobile -> until
    final Map<String, String[]> verifies = new LinkedHashMap<>(); // requestId -> {userId, result}
    final Map<String, Dynamic> dynamics = new LinkedHashMap<>();
    final Map<Integer, Comment> comments = new LinkedHashMap<>();
    final List<Evaluation> evaluations = new ArrayList<>();
    final Map<String, Order> orders = new LinkedHashMap<>();
    final List<Withdraw> withdrawals = new ArrayList<>();
    final List<Visit> visits = new ArrayList<>();
    final List<Event> events = new ArrayList<>();
    final Map<String, LinkedHashMap<String, Long>> follows = new HashMap<>();
    final Map<String, LinkedHashMap<String, Long>> blocks = new HashMap<>();
    final Map<String, LinkedHashMap<String, Long>> desires = new HashMap<>();
    final Map<String, LinkedHashMap<String, Long>> matches = new HashMap<>();
    final Map<String, Set<String>> served = new HashMap<>();      // hot feed already handed to a user
    final Map<String, Set<String>> browsedPaying = new HashMap<>();
    final Map<String, Long> readMessages = new HashMap<>();       // userId/type -> last read time
    final Map<String, Long> readVisits = new HashMap<>();
    final Map<String, Integer> matchCursor = new HashMap<>();
    final Map<String, Long> stsKeys = new HashMap<>();             // upload access key id -> until
    final Map<String, byte[]> objects = new LinkedHashMap<>();     // uploaded objects by key
    final List<Map<String, Object>> reports = new ArrayList<>(), feedbacks = new ArrayList<>();
    final List<Map<String, Object>> banners = new ArrayList<>(), openPages = new ArrayList<>(), bars = new ArrayList<>();
    Map<String, Object> version;
    final Map<String, Object> config = new LinkedHashMap<>(Map.of(
            "showPay", 1, "showPurse", 1, "showMap", 1, "showDiscovery", 1, "frontPage", "hot"));
    String serviceWechat = "corgi_service";

    final List<Merch> merchandise = List.of(
            new Merch("activity_6", "activity", 6, "6元解锁", "解锁一条付费动态", 0),
            new Merch("activity_12", "activity", 12, "12元解锁", "解锁一条付费动态", 0),
            new Merch("activity_30", "activity", 30, "30元解锁", "解锁一条付费动态", 0),
            new Merch("vip_1", "subscribe", 30, "1个月会员", "30天", 30),
            new Merch("vip_3", "subscribe", 78, "3个月会员", "90天", 90),
            new Merch("vip_12", "subscribe", 258, "12个月会员", "365天", 365));
    final List<String[]> topics = List.of(
            new String[]{"1", "周末去哪儿", "分享你的周末"}, new String[]{"2", "健身打卡", "今天练了吗"},
            new String[]{"3", "城市夜景", "晒晒你的城市"}, new String[]{"4", "美食日记", "好吃的都在这"});
    final List<String> tagList = List.of("阳光", "幽默", "温柔", "靠谱", "文艺", "运动达人", "宅", "吃货", "颜值担当", "话痨");
    final List<String> interestList = List.of("旅行", "健身", "摄影", "音乐", "电影", "游戏", "美食", "读书", "篮球", "徒步");

    long now() { return System.currentTimeMillis() + clockOffset; }

    String nextId() { return String.valueOf(++seq); }

    static String time(long t) { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(t)); }

    static String day(long t) { return new SimpleDateFormat("yyyy-MM-dd").format(new Date(t)); }

    String ago(long t) {
        long s = Math.max(0, (now() - t) / 1000);
        if (s < 60) return "刚刚";
        if (s < 3600) return s / 60 + "分钟前";
        if (s < 86400) return s / 3600 + "小时前";
        if (s < 30 * 86400L) return s / 86400 + "天前";
        return day(t);
    }

    // ---- users ----

    User user(String id) { return id == null ? null : users.get(id); }

    User byPhone(String phone) {
        for (User u : users.values()) if (phone.equals(u.phone)) return u;
        return null;
    }

    /** An account whose 7-day unregister hold has run out is gone. */
    boolean gone(User u) { return u == null || (u.unregisterAt > 0 && now() - u.unregisterAt > 7 * 86400_000L); }

    boolean vip(User u) { return u.vipUntil > now(); }

    boolean online(User u) { return now() - u.lastActive < 10 * 60_000L; }

    boolean active(User u) { return !gone(u) && "1".equals(u.status); }

    String issueJwt(User u) {
        String jwt = "jwt" + Long.toHexString(Double.doubleToLongBits(Math.random())) + Long.toHexString(now()) + (++seq);
        sessions.put(jwt, new Session(u.id, now() + jwtTtl));
        return jwt;
    }

    static int age(String birthday) {
        if (birthday == null || birthday.length() < 10) return -1;
        try {
            int y = Integer.parseInt(birthday.substring(0, 4)), m = Integer.parseInt(birthday.substring(5, 7)), d = Integer.parseInt(birthday.substring(8, 10));
            java.time.LocalDate now = java.time.LocalDate.now();
            int a = now.getYear() - y;
            if (now.getMonthValue() < m || (now.getMonthValue() == m && now.getDayOfMonth() < d)) a--;
            return a;
        } catch (RuntimeException e) {
            return -1;
        }
    }

    static String constellation(String birthday) {
        if (birthday == null || birthday.length() < 10) return "";
        int md;
        try {
            md = Integer.parseInt(birthday.substring(5, 7)) * 100 + Integer.parseInt(birthday.substring(8, 10));
        } catch (RuntimeException e) {
            return "";
        }
        String[] names = {"摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座"};
        int[] starts = {120, 219, 321, 420, 521, 622, 723, 823, 923, 1024, 1123, 1222};
        int i = 0;
        while (i < 12 && md >= starts[i]) i++;
        return names[i];
    }

    /** Kilometres between two users' positions; -1 when either has none. */
    static double distance(double lat1, double lng1, double lat2, double lng2) {
        if ((lat1 == 0 && lng1 == 0) || (lat2 == 0 && lng2 == 0)) return -1;
        double r = Math.toRadians(lat2 - lat1), g = Math.toRadians(lng2 - lng1);
        double a = Math.sin(r / 2) * Math.sin(r / 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(g / 2) * Math.sin(g / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    // ---- relations ----

    static boolean has(Map<String, LinkedHashMap<String, Long>> m, String a, String b) {
        LinkedHashMap<String, Long> s = m.get(a);
        return s != null && s.containsKey(b);
    }

    static void put(Map<String, LinkedHashMap<String, Long>> m, String a, String b, long t) {
        m.computeIfAbsent(a, k -> new LinkedHashMap<>()).put(b, t);
    }

    static void remove(Map<String, LinkedHashMap<String, Long>> m, String a, String b) {
        LinkedHashMap<String, Long> s = m.get(a);
        if (s != null) s.remove(b);
    }

    static Map<String, Long> of(Map<String, LinkedHashMap<String, Long>> m, String a) {
        return m.getOrDefault(a, new LinkedHashMap<>());
    }

    /** 0 none, 1 a follows b, 2 b follows a, 3 mutual. */
    int relation(String a, String b) {
        if (a == null || b == null || a.equals(b)) return 0;
        return (has(follows, a, b) ? 1 : 0) + (has(follows, b, a) ? 2 : 0);
    }

    boolean blockedEither(String a, String b) { return a != null && b != null && (has(blocks, a, b) || has(blocks, b, a)); }

    List<String> followersOf(String id) {
        List<String> r = new ArrayList<>();
        follows.forEach((from, to) -> { if (to.containsKey(id)) r.add(from); });
        return r;
    }

    // ---- dynamics and orders ----

    Merch merch(String id) {
        for (Merch m : merchandise) if (m.id().equals(id)) return m;
        return null;
    }

    boolean paid(String buyer, String dynamicId) {
        for (Order o : orders.values())
            if (o.userId.equals(buyer) && dynamicId.equals(o.goodsId) && "success".equals(o.status)) return true;
        return false;
    }

    /** A paying dynamic's content is open to its author and to users with a paid order for it. */
    boolean unlocked(Dynamic d, User viewer) {
        return !"paying".equals(d.category) || (viewer != null && (viewer.id.equals(d.userId) || paid(viewer.id, d.id)));
    }

    /** Visible to the viewer in lists: not deleted, author alive, no block either way. */
    boolean visible(Dynamic d, User viewer) {
        return !d.deleted && active(user(d.userId)) && (viewer == null || !blockedEither(viewer.id, d.userId));
    }

    List<Dynamic> newestFirst() {
        List<Dynamic> r = new ArrayList<>(dynamics.values());
        java.util.Collections.reverse(r);
        return r;
    }

    double income(String userId) {
        double s = 0;
        for (Order o : orders.values()) if (userId.equals(o.sellerId) && "success".equals(o.status)) s += o.amount;
        return s;
    }

    double feeRate(User u) { return "influencer".equals(u.avatarStatus) ? 0.35 : vip(u) ? 0.40 : 0.50; }

    double withdrawn(String userId) {
        double s = 0;
        for (Withdraw w : withdrawals) if (w.userId.equals(userId) && !"fail".equals(w.status) && !"close".equals(w.status)) s += w.amount;
        return s;
    }

    double remainWithdraw(User u) {
        double r = income(u.id) * (1 - feeRate(u)) - withdrawn(u.id);
        return Math.max(0, Math.floor(r * 100) / 100);
    }

    /** Marks an order paid and applies what it buys. Nothing the app calls does this. */
    void pay(Order o) {
        if (!"created".equals(o.status)) return;
        o.status = "success";
        o.payTime = now();
        Merch m = merch(o.merchId);
        User u = user(o.userId);
        if (m != null && u != null && m.days() > 0) u.vipUntil = Math.max(u.vipUntil, now()) + m.days() * 86400_000L;
    }
}

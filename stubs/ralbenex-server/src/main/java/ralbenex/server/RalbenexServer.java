// Stands in for the app's own HTTP backend (the server behind ApiService, plus the OSS bucket the app
// uploads to). Plain JDK HttpServer bound to 127.0.0.1, JSON through moshi, state in memory.
package ralbenex.server;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class RalbenexServer {

    /** The body codes of the app's ServerCode. */
    static final int SUCCESS = 0, JWT_EXPIRED = 1001, LOGIN_EXPIRED = 1002;
    static final String BUCKET = "corgi";

    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final JsonAdapter<Object> json = new Moshi.Builder().build().adapter(Object.class);
    final Store store = new Store();
    private final Api api;

    private RalbenexServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        api = new Api(this, store);
        http.createContext("/", this::handle);
        http.setExecutor(pool);
        http.start();
    }

    /** Starts a server on 127.0.0.1; port 0 takes any free port. */
    public static RalbenexServer start(int port) {
        try {
            return new RalbenexServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void main(String[] args) {
        RalbenexServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 18081);
        System.out.println("listening on " + s.url());
    }

    public int port() { return http.getAddress().getPort(); }

    /** Base URL with the trailing slash Retrofit wants, e.g. http://127.0.0.1:18081/ */
    public String url() { return "http://127.0.0.1:" + port() + "/"; }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    // ---- for tests: what a real deployment gets from SMS, payment and verification services ----

    /** The SMS code last sent to this phone (as the app sends it, e.g. "13800000000"), or null. */
    public String sentCode(String phone) {
        synchronized (store) {
            Store.Code c = store.codes.get(phone);
            return c == null ? null : c.code();
        }
    }

    /** Marks a payment order paid (the payment provider's notice); no HTTP call of the app does it. */
    public boolean markOrderPaid(String orderNo) {
        synchronized (store) {
            Store.Order o = store.orders.get(orderNo);
            if (o == null || !"created".equals(o.status)) return false;
            store.pay(o);
            return true;
        }
    }

    /** Order numbers of a user's orders, oldest first. */
    public List<String> orderNos(String userId) {
        synchronized (store) {
            List<String> r = new ArrayList<>();
            for (Store.Order o : store.orders.values()) if (o.userId.equals(userId)) r.add(o.tradeNo);
            return r;
        }
    }

    public String userIdOf(String phone) {
        synchronized (store) {
            Store.User u = store.byPhone(phone);
            return u == null ? null : u.id;
        }
    }

    /** Adds a user with a finished profile, as if registered through the app. Returns its id. */
    public String addUser(String phone, String nickname, String birthday, double lat, double lng, String city) {
        synchronized (store) {
            Store.User u = api.register(phone);
            u.nickname = nickname;
            u.birthday = birthday;
            u.lat = lat;
            u.lng = lng;
            u.city = city;
            u.status = "1";
            return u.id;
        }
    }

    /** Lets every issued jwt run out, so the next call gets JWT_EXPIRED. */
    public void expireJwts() {
        synchronized (store) {
            store.sessions.replaceAll((k, s) -> new Store.Session(s.userId(), Math.min(s.expires(), store.now())));
        }
    }

    public void setJwtTtlMillis(long ttl) { synchronized (store) { store.jwtTtl = ttl; } }

    /** Moves the server's clock forward (daily limits, the 7-day unregister hold, jwt expiry). */
    public void advanceClock(long millis) { synchronized (store) { store.clockOffset += millis; } }

    /** The real-person verification service's verdict for the user's latest request. */
    public void passAvatarVerify(String userId) {
        synchronized (store) {
            String[] last = null;
            for (String[] v : store.verifies.values()) if (v[0].equals(userId)) last = v;
            if (last != null) last[1] = "verified";
        }
    }

    /** The carrier's answer for a one-tap login token. */
    public void registerCarrierToken(String accessToken, String phone) {
        synchronized (store) { store.carrierTokens.put(accessToken, phone); }
    }

    public void setInfluencer(String userId, boolean on) {
        synchronized (store) {
            Store.User u = store.user(userId);
            if (u != null) u.avatarStatus = on ? "influencer" : "";
        }
    }

    /** Operator content: banners, open pages, bars, the published version, the front page. */
    public void addBanner(String type, String topic, String title, String picUrl, String url, String urlType) {
        synchronized (store) {
            store.banners.add(new LinkedHashMap<>(Map.of("id", store.banners.size() + 1, "type", type, "topic", topic, "title", title,
                    "picUrl", picUrl, "url", url, "urlType", urlType, "order", store.banners.size(), "status", "on", "text", title)));
        }
    }

    public void addOpenPage(String city, String title, String picUrl, String picType, String url, String urlType, int durationSeconds) {
        synchronized (store) {
            store.openPages.add(new LinkedHashMap<>(Map.of("id", String.valueOf(store.openPages.size() + 1), "city", city, "title", title,
                    "picUrl", picUrl, "picType", picType, "url", url, "urlType", urlType, "duration", String.valueOf(durationSeconds),
                    "type", picType, "status", "on")));
        }
    }

    public void addBar(String barName, String city, String address, double lat, double lng) {
        synchronized (store) {
            store.bars.add(new LinkedHashMap<>(Map.of("barId", store.nextId(), "barName", barName, "city", city, "address", address,
                    "lat", lat, "lng", lng, "status", "on", "ctime", Store.time(store.now()))));
        }
    }

    /** A merchant's post (category "business"), as the operator publishes it under a user's account. Returns its id. */
    public String addBusinessActivity(String userId, String title, String content, String city) {
        synchronized (store) {
            Store.Dynamic d = new Store.Dynamic();
            d.id = store.nextId();
            d.userId = userId;
            d.category = "business";
            d.title = title;
            d.content = content;
            d.city = city;
            d.ctime = store.now();
            store.dynamics.put(d.id, d);
            return d.id;
        }
    }

    public void setVersion(String version, int versionCode, String title, String desc, boolean force, String downloadUrl) {
        synchronized (store) {
            store.version = new LinkedHashMap<>(Map.of("type", "android", "version", version, "versionCode", String.valueOf(versionCode),
                    "title", title, "desc", desc, "force", force ? "1" : "0", "downloadUrl", downloadUrl, "status", "on"));
        }
    }

    public void setConfig(String key, Object value) { synchronized (store) { store.config.put(key, value); } }

    public List<Map<String, Object>> reports() { synchronized (store) { return new ArrayList<>(store.reports); } }

    public List<Map<String, Object>> feedbacks() { synchronized (store) { return new ArrayList<>(store.feedbacks); } }

    /** An uploaded object by its key (e.g. "image/1001/…"), or null. */
    public byte[] uploaded(String key) { synchronized (store) { return store.objects.get(key); } }

    /** The keys of the uploaded objects, oldest first. */
    public List<String> uploadedKeys() { synchronized (store) { return new ArrayList<>(store.objects.keySet()); } }

    // ---- HTTP ----

    static final class ApiException extends RuntimeException {
        final int code;

        ApiException(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath();
            byte[] in = ex.getRequestBody().readAllBytes();
            synchronized (store) {
                Api.Route route = api.routes.get(path);
                if (route != null) {
                    reply(ex, 200, "application/json;charset=utf-8", json.toJson(call(route, ex, in)).getBytes(StandardCharsets.UTF_8));
                } else if (path.startsWith("/" + BUCKET + "/")) {
                    oss(ex, URLDecoder.decode(path.substring(BUCKET.length() + 2), StandardCharsets.UTF_8), in);
                } else if (path.startsWith("/static/avatar/") && ex.getRequestMethod().equals("GET")) {
                    reply(ex, 200, "image/png", avatarPng(path.hashCode()));
                } else {
                    reply(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private Map<String, Object> call(Api.Route route, HttpExchange ex, byte[] in) {
        Map<String, Object> res = new LinkedHashMap<>();
        try {
            if (!route.method().equals(ex.getRequestMethod())) throw new ApiException(405, "请求方式错误");
            Object body = null;
            String text = new String(in, StandardCharsets.UTF_8).trim();
            if (text.startsWith("{") || text.startsWith("[")) {
                try {
                    body = json.fromJson(text);
                } catch (IOException e) {
                    throw new ApiException(400, "请求格式错误");
                }
            }
            Api.Call c = new Api.Call(query(ex.getRequestURI().getRawQuery()), body);
            String jwt = ex.getRequestHeaders().getFirst("jwt");
            int auth = LOGIN_EXPIRED;
            if (jwt != null && !jwt.isEmpty()) {
                Store.Session s = store.sessions.get(jwt);
                Store.User u = s == null ? null : store.user(s.userId());
                if (s != null && !store.gone(u)) {
                    if (s.expires() <= store.now()) auth = JWT_EXPIRED;
                    else {
                        auth = SUCCESS;
                        c.me = u;
                        u.lastActive = store.now();
                    }
                }
            }
            c.auth = auth;
            if (route.auth() && auth != SUCCESS) throw new ApiException(auth, auth == JWT_EXPIRED ? "登录凭证过期" : "登录已过期，请重新登录");
            Object data = route.handler().handle(c);
            res.put("code", SUCCESS);
            res.put("message", "成功");
            res.put("data", data);
        } catch (ApiException e) {
            res.put("code", e.code);
            res.put("message", e.getMessage());
        }
        return res;
    }

    private static Map<String, List<String>> query(String raw) {
        Map<String, List<String>> q = new HashMap<>();
        if (raw == null || raw.isEmpty()) return q;
        for (String part : raw.split("&")) {
            int i = part.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? part : part.substring(0, i), StandardCharsets.UTF_8);
            String v = i < 0 ? "" : URLDecoder.decode(part.substring(i + 1), StandardCharsets.UTF_8);
            q.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
        }
        return q;
    }

    private static void reply(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) ex.getResponseBody().write(body);
    }

    /** The bucket, path style (the OSS SDK uses /bucket/key for an IP endpoint): PUT stores, GET serves. */
    private void oss(HttpExchange ex, String key, byte[] in) throws IOException {
        String method = ex.getRequestMethod();
        if (method.equals("PUT")) {
            String auth = String.valueOf(ex.getRequestHeaders().getFirst("Authorization"));
            // Only the access key id is taken from the Authorization header and checked against
            // the issued STS keys; the signature after the colon and any security token header are
            // never verified, unlike OSS, which rejects a PUT whose signature does not match.
            String akid = auth.startsWith("OSS ") && auth.indexOf(':') > 4 ? auth.substring(4, auth.indexOf(':')) : "";
            Long until = store.stsKeys.get(akid);
            if (until == null || until < store.now()) {
                ossError(ex, 403, until == null ? "InvalidAccessKeyId" : "SecurityTokenExpired");
                return;
            }
            store.objects.put(key, in);
            ex.getResponseHeaders().set("ETag", "\"" + md5(in) + "\"");
            ex.getResponseHeaders().set("x-oss-request-id", store.nextId());
            ex.getResponseHeaders().set("x-oss-hash-crc64ecma", Long.toUnsignedString(crc64(in)));
            reply(ex, 200, "application/xml", new byte[0]);
        } else if (method.equals("GET") || method.equals("HEAD")) {
            byte[] data = store.objects.get(key);
            if (data == null) ossError(ex, 404, "NoSuchKey");
            else reply(ex, 200, "application/octet-stream", method.equals("HEAD") ? new byte[0] : data);
        } else {
            ossError(ex, 405, "MethodNotAllowed");
        }
    }

    private void ossError(HttpExchange ex, int status, String code) throws IOException {
        // The error Message repeats the Code, unlike OSS, which puts a readable explanation there.
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><Error><Code>" + code + "</Code><Message>" + code
                + "</Message><RequestId>" + store.nextId() + "</RequestId><HostId>127.0.0.1</HostId></Error>";
        ex.getResponseHeaders().set("x-oss-request-id", store.nextId());
        reply(ex, status, "application/xml", xml.getBytes(StandardCharsets.UTF_8));
    }

    private static String md5(byte[] b) {
        try {
            return HexFormat.of().withUpperCase().formatHex(MessageDigest.getInstance("MD5").digest(b));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** CRC-64/ECMA as OSS reports it in x-oss-hash-crc64ecma. */
    static long crc64(byte[] b) {
        long crc = -1L;
        for (byte x : b) {
            crc ^= (x & 0xff);
            for (int k = 0; k < 8; k++) crc = (crc >>> 1) ^ (0xC96C5795D7870F42L & -(crc & 1));
        }
        return ~crc;
    }

    /** A plain one-colour placeholder picture for the default avatars. */
    private static byte[] avatarPng(int seed) throws IOException {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int rgb = 0x404040 | (seed & 0xbfbfbf);
        for (int y = 0; y < 64; y++) for (int x = 0; x < 64; x++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        javax.imageio.ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}

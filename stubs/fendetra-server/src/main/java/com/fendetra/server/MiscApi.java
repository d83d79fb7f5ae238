// Stands in for the app's own HTTP backend: tools (topics, banners, uploads, reports), the splash ad,
// bars and coupons, buddy dates, the radar match and rings (/tool, /open_page, /bar, /coupon, /date,
// /match, /ring).
package com.fendetra.server;

import com.alibaba.fastjson.JSONObject;
import com.fendetra.server.FendetraServer.Api;
import com.fendetra.server.FendetraServer.Req;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.stream.Collectors;

final class MiscApi {
    private MiscApi() {
    }

    static void register(FendetraServer s, Store st) {
        // ------------------------------------------------ tools
        s.on("/tool/get_topics", r -> st.topics.values().stream().filter(t -> "normal".equals(t.getString("status"))).collect(Collectors.toList()));
        s.on("/tool/get_banner", r -> st.banners.stream().filter(b -> (r.s("type") == null || r.s("type").equals(b.getString("type")))
                && (r.s("topic") == null || b.getString("topic") == null || r.s("topic").equals(b.getString("topic"))))
                .sorted(Comparator.comparingInt(b -> String.valueOf(b.getString("order")).matches("-?\\d+") ? Integer.parseInt(b.getString("order")) : 0))
                .collect(Collectors.toList()));
        s.on("/tool/get_city_area", r -> st.stations.getOrDefault(Store.bareCity(r.s("city")), List.of()));
        s.on("/tool/get_upload_token", r -> {
            r.me();
            SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
            iso.setTimeZone(TimeZone.getTimeZone("UTC"));
            JSONObject t = new JSONObject(true);
            t.put("accessKeyId", "STS." + Long.toHexString(st.random.nextLong()));
            t.put("accessKeySecret", Long.toHexString(st.random.nextLong()));
            t.put("securityToken", Long.toHexString(st.random.nextLong()));
            t.put("expiration", iso.format(new Date(Store.now() + 3600_000)));
            // no scheme: the SDK then speaks plain http to this server, path-style for an IP host
            t.put("endpoint", "127.0.0.1:" + s.port());
            t.put("bucketName", Store.BUCKET);
            t.put("workflowId", "");
            return t;
        });
        s.on("/tool/check_pic", r -> {
            String url = r.need("picUrl");
            int at = url.indexOf("127.0.0.1:" + s.port());
            String key = at < 0 ? null : st.objectKey(url.substring(url.indexOf('/', at)));
            if (key == null || !st.objects.containsKey(key)) {
                throw new Api(1, "图片不存在");
            }
            return "normal";
        });
        s.on("/tool/get_character_pic", r -> r.base() + "/static/character/" + r.need("answer") + ".png");
        s.on("/tool/report", r -> {
            JSONObject rep = new JSONObject(true);
            rep.put("reportUserId", r.me());
            rep.put("reportUserName", r.s("reportUserName"));
            rep.put("accuseId", r.need("accuseId"));
            rep.put("accuseType", r.s("accuseType"));
            rep.put("reason", r.need("reason"));
            rep.put("desc", r.s("desc"));
            rep.put("pics", r.json.getJSONArray("pics"));
            rep.put("ctime", Store.fmt(Store.now()));
            st.reports.add(rep);
            return null;
        });
        s.on("/user/call_user_city", r -> {
            JSONObject c = new JSONObject(true);
            c.put("userId", r.me());
            c.put("city", r.need("city"));
            c.put("time", Store.now());
            st.calls.add(c);
            return null;
        });
        // the splash ad: the newest one for the province/city (or for everywhere)
        s.on("/open_page/get_open_page", r -> {
            List<JSONObject> l = st.ads.stream().filter(a -> (a.getString("province") == null || a.getString("province").equals(r.s("province")))
                    && (a.getString("city") == null || Store.sameCity(a.getString("city"), r.s("city")))).collect(Collectors.toList());
            return l.isEmpty() ? List.of() : List.of(l.get(l.size() - 1));
        });

        // ------------------------------------------------ bars, coupons
        s.on("/bar/get_bar", r -> {
            JSONObject b = st.barView(r.need("barId"), r.meOrNull(), Double.NaN, 0);
            if (b == null) {
                throw new Api(1, "商家不存在");
            }
            return b;
        });
        s.on("/bar/get_active_bar_activity", r -> barActivities(st, r, false));
        s.on("/bar/get_bar_user_activity", r -> barActivities(st, r, true));
        s.on("/activity/get_attendance", r -> barActivities(st, r, true));
        s.on("/activity/get_heat_attendances", r -> {
            String me = r.meOrNull(), barId = r.need("barId");
            List<JSONObject> l = st.feed(me, a -> barId.equals(a.getString("barId")) && "attendance".equals(a.getString("category")));
            l.sort(Comparator.comparingLong(st::heat).reversed());
            return st.activityViews(l, me);
        });
        s.on("/bar/search_bar", r -> {
            String q = r.s("barName");
            double lat = r.d("lat", Double.NaN), lng = r.d("lng", 0);
            List<JSONObject> l = st.bars.keySet().stream().map(id -> st.barView(id, r.meOrNull(), lat, lng))
                    .filter(b -> q == null || String.valueOf(b.getString("barName")).contains(q)).collect(Collectors.toList());
            if (!Double.isNaN(lat)) {
                l.sort(Comparator.comparingInt(b -> b.getIntValue("range")));
            }
            return Store.page(l, r.page(), r.size(20));
        });
        s.on("/bar/get_city_bar", r -> st.bars.keySet().stream().map(id -> st.barView(id, r.meOrNull(), Double.NaN, 0))
                .filter(b -> r.s("city") == null || Store.sameCity(r.s("city"), b.getString("city"))).collect(Collectors.toList()));
        s.on("/bar/get_bars", r -> st.bars.keySet().stream().map(id -> st.barView(id, r.meOrNull(), Double.NaN, 0))
                .filter(b -> r.s("status") == null || r.s("status").equals(b.getString("status"))).collect(Collectors.toList()));
        s.on("/coupon/get_coupon", r -> st.coupons.stream().filter(c -> r.need("barId").equals(c.getString("barId"))).collect(Collectors.toList()));
        s.on("/coupon/get_activity_coupon", r -> {
            JSONObject a = st.activity(r.need("activityId"));
            return st.coupons.stream().filter(c -> (a.getString("id").equals(c.getString("activityId"))
                    || c.getString("activityId") == null && c.getString("barId") != null && c.getString("barId").equals(a.getString("barId")))
                    && (r.s("status") == null || r.s("status").equals(c.getString("status")))).collect(Collectors.toList());
        });

        // ------------------------------------------------ buddy dates
        s.on("/date/get_types", r -> st.dateTypes);
        s.on("/date/add_date", r -> {
            String me = r.me();
            JSONObject d = new JSONObject(true);
            d.put("userId", me);
            d.put("type", r.need("type"));
            d.put("detail", r.s("detail"));
            d.put("city", r.s("city"));
            d.put("endTime", r.s("endTime"));
            d.put("status", r.s("status") == null ? "open" : r.s("status"));
            d.put("address", r.s("address"));
            JSONObject u = st.user(me);
            d.put("lat", r.s("lat") != null ? r.d("lat", 0) : u.getDoubleValue("lat"));
            d.put("lng", r.s("lng") != null ? r.d("lng", 0) : u.getDoubleValue("lng"));
            d.put("ctime", Store.fmt(Store.now()));
            st.dates.put(me, d);
            return null;
        });
        s.on("/date/get_user_date", r -> st.dateView(r.uid()));
        s.on("/date/change_date_status", r -> {
            JSONObject d = st.dates.get(r.me());
            if (d == null) {
                throw new Api(1, "还没有发布搭子");
            }
            d.put("status", r.need("status"));
            return null;
        });
        s.on("/date/apply", r -> {
            String me = r.me(), to = r.need("approvalUserId");
            JSONObject d = st.dateView(to);
            if (me.equals(to) || d == null || !"open".equals(d.getString("status"))) {
                throw new Api(1, "对方的搭子未开放");
            }
            if (st.blocked(me, to)) {
                throw new Api(1, "你们之间存在拉黑关系");
            }
            if (st.dateRelations.values().stream().anyMatch(x -> me.equals(x.getString("applyUserId")) && to.equals(x.getString("approvalUserId"))
                    && "apply".equals(x.getString("status")))) {
                throw new Api(1, "已经申请过了，请等待对方回应");
            }
            JSONObject rel = new JSONObject(true);
            rel.put("id", st.id());
            rel.put("dateId", to);
            rel.put("applyUserId", me);
            rel.put("approvalUserId", to);
            rel.put("status", "apply");
            for (String k : new String[]{"type", "address", "detail", "endTime"}) {
                rel.put(k, d.getString(k));
            }
            rel.put("ctime", Store.fmt(Store.now()));
            rel.put("uptime", Store.fmt(Store.now()));
            st.dateRelations.put(rel.getString("id"), rel);
            return null;
        });
        s.on("/date/get_user_apply", r -> {
            String me = r.me(), other = r.need("userId");
            return st.dateRelations.values().stream().filter(x -> Set.of(me, other).equals(Set.of(x.getString("applyUserId"), x.getString("approvalUserId"))))
                    .reduce((a, b) -> b).map(x -> st.relationView(x, me)).orElse(null);
        });
        s.on("/date/get_apply", r -> {
            String me = r.me();
            List<JSONObject> l = st.dateRelations.values().stream().filter(x -> me.equals(x.getString("applyUserId")) || me.equals(x.getString("approvalUserId")))
                    .map(x -> st.relationView(x, me)).collect(Collectors.toList());
            java.util.Collections.reverse(l);
            return Store.page(l, r.page(), r.size(20));
        });
        s.on("/date/change_apply_status", r -> {
            String me = r.me(), status = r.need("status");
            JSONObject rel = st.dateRelations.get(r.need("id"));
            if (rel == null) {
                throw new Api(1, "申请不存在");
            }
            boolean applicant = me.equals(rel.getString("applyUserId")), approver = me.equals(rel.getString("approvalUserId"));
            if (!(approver && (status.equals("agree") || status.equals("refuse")) || (applicant || approver) && status.equals("cancel"))) {
                throw new Api(403, "不能这样修改申请");
            }
            rel.put("status", status);
            rel.put("uptime", Store.fmt(Store.now()));
            return null;
        });
        s.on("/date/get_nearby_open_date", r -> {
            String me = r.meOrNull();
            double lat = r.d("lat", 0), lng = r.d("lng", 0);
            return st.otherUsers(me).stream().map(u -> u.getString("userId")).filter(id -> st.dateView(id) != null && "open".equals(st.dateView(id).getString("status")))
                    .sorted(Comparator.comparingDouble(id -> Store.km(lat, lng, st.dates.get(id).getDoubleValue("lat"), st.dates.get(id).getDoubleValue("lng"))))
                    .limit(r.i("limit", 20) > 0 ? r.i("limit", 20) : 20).map(id -> st.userView(id, me)).collect(Collectors.toList());
        });

        // ------------------------------------------------ radar match: two waiting users meet
        s.on("/match/start_match", r -> match(st, r, "soul"));
        s.on("/match/voice_hunt", r -> match(st, r, "voice"));
        s.on("/match/end_match", r -> {
            st.matchQueues.getOrDefault("soul", new LinkedHashMap<>()).remove(r.me());
            return null;
        });
        s.on("/match/voice_hunt_finish", r -> {
            st.matchQueues.getOrDefault("voice", new LinkedHashMap<>()).remove(r.me());
            return null;
        });
        s.on("/date/response", r -> {
            String me = r.me(), response = r.need("response");
            JSONObject m = st.matches.get(me);
            if (m == null || !m.getString("a").equals(r.s("dateId")) && !m.getString("b").equals(r.s("dateId"))) {
                throw new Api(1, "匹配已失效");
            }
            m.getJSONObject("responses").put(me, response);
            return null;
        });
        s.on("/date/get_response", r -> {
            String me = r.me(), other = r.need("dateId");
            JSONObject m = st.matches.get(me);
            if (m == null || !other.equals(m.getString("a")) && !other.equals(m.getString("b"))) {
                throw new Api(1, "匹配已失效");
            }
            JSONObject b = new JSONObject();
            b.put("response", m.getJSONObject("responses").getString(other) == null ? "" : m.getJSONObject("responses").getString(other));
            return b;
        });

        // ------------------------------------------------ rings: a meet-up call shown on the map
        s.on("/ring/start_ring", r -> {
            String me = r.me();
            JSONObject ring = new JSONObject(true);
            ring.put("userId", me);
            for (String k : new String[]{"city", "role", "type", "time"}) {
                ring.put(k, r.s(k));
            }
            ring.put("ctime", Store.now());
            st.rings.remove(me);
            st.rings.put(me, ring);
            return null;
        });
        s.on("/ring/get_ring_list", r -> {
            String me = r.meOrNull();
            List<String> ids = new ArrayList<>(st.rings.keySet());
            java.util.Collections.reverse(ids);
            return ids.stream().filter(id -> st.users.containsKey(id) && !st.blocked(me, id)).map(id -> {
                JSONObject v = st.userView(id, me);
                v.put("ring", st.rings.get(id));
                return v;
            }).collect(Collectors.toList());
        });
    }

    private static List<JSONObject> barActivities(Store st, Req r, boolean attendance) {
        String me = r.meOrNull(), barId = r.need("barId"), cursor = r.s("activityId");
        List<JSONObject> l = st.feed(me, a -> barId.equals(a.getString("barId")) && attendance == "attendance".equals(a.getString("category"))
                && (cursor == null || !cursor.matches("\\d+") || Long.parseLong(a.getString("id")) < Long.parseLong(cursor)));
        return st.activityViews(Store.page(l, r.page(), r.size(20)), me);
    }

    /**
     * Pairs the caller with the nearest other waiting user; with nobody waiting the caller waits and
     * is told 1003 (ask again) after a second. A match lasts until one of the two searches again.
     */
    private static JSONObject match(Store st, Req r, String queue) {
        String me = r.me();
        JSONObject m = st.matches.get(me);
        if (m != null && !m.getJSONObject("responses").containsKey(me)) {
            String other = me.equals(m.getString("a")) ? m.getString("b") : m.getString("a");
            return st.userView(other, me);
        }
        if (m != null) {
            st.matches.remove(me);
        }
        JSONObject u = st.user(me);
        double lat = r.d("lat", u.getDoubleValue("lat")), lng = r.d("lng", u.getDoubleValue("lng"));
        Map<String, JSONObject> q = st.matchQueues.computeIfAbsent(queue, k -> new LinkedHashMap<>());
        String other = q.entrySet().stream().filter(e -> !e.getKey().equals(me) && st.users.containsKey(e.getKey()) && !st.blocked(me, e.getKey()))
                .min(Comparator.comparingDouble(e -> Store.km(lat, lng, e.getValue().getDoubleValue("lat"), e.getValue().getDoubleValue("lng"))))
                .map(Map.Entry::getKey).orElse(null);
        if (other == null) {
            JSONObject w = new JSONObject();
            w.put("lat", lat);
            w.put("lng", lng);
            q.put(me, w);
            r.delayMs = 1000;
            throw new Api(1003, "正在匹配中");
        }
        q.remove(other);
        q.remove(me);
        JSONObject pair = new JSONObject();
        pair.put("a", other);
        pair.put("b", me);
        pair.put("responses", new JSONObject());
        st.matches.put(other, pair);
        st.matches.put(me, pair);
        return st.userView(other, me);
    }
}

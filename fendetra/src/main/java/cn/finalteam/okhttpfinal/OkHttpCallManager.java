/*
 * Keeps at most one Call per tag, so a call can be found and cancelled by its url.
 */
package cn.finalteam.okhttpfinal;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Call;

/**
 * The calls in flight, by tag (the request url), so they can be cancelled.
 */
public class OkHttpCallManager {
    private static OkHttpCallManager instance;
    private final Map<String, Call> callMap = new ConcurrentHashMap<>();

    public static synchronized OkHttpCallManager getInstance() {
        if (instance == null) {
            instance = new OkHttpCallManager();
        }
        return instance;
    }

    public void addCall(String tag, Call call) {
        // Null tags or calls are ignored; a second call under the same tag replaces the first.
        if (tag != null && call != null) {
            callMap.put(tag, call);
        }
    }

    public Call getCall(String tag) {
        // null for a null tag or for a tag with no call.
        return tag == null ? null : callMap.get(tag);
    }

    public void removeCall(String tag) {
        if (tag != null) {
            callMap.remove(tag);
        }
    }
}

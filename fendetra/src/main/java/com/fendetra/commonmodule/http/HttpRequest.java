/*
 * Sends GET and POST requests through okhttpfinal's HttpTask. Every get and post overload passes
 * through executeRequest, which reads the stored jwt from preferences on each call, so a jwt saved
 * by refresh is used by the next request. cancel stops a call that OkHttpCallManager holds under
 * the given tag.
 */
package com.fendetra.commonmodule.http;

import android.content.Context;
import android.text.TextUtils;

import cn.finalteam.okhttpfinal.BaseHttpRequestCallback;
import cn.finalteam.okhttpfinal.HttpCycleContext;
import cn.finalteam.okhttpfinal.HttpTask;
import cn.finalteam.okhttpfinal.Method;
import cn.finalteam.okhttpfinal.OkHttpCallManager;
import cn.finalteam.okhttpfinal.RequestParams;

import com.fendetra.commonmodule.constant.SharePrefrenceConstants;
import com.fendetra.commonmodule.util.PreferencesUtils;
import com.tencent.bugly.beta.tinker.TinkerManager;

import okhttp3.Call;

/**
 * Base of the HttpHelpers: get and post end in executeRequest, which adds the saved login jwt as
 * the "jwt" header and uses the url as the task key.
 */
public class HttpRequest {

    protected HttpRequest() {
    }

    private static Context context() {
        // The application context comes from the Tinker application wrapper, so preferences can be
        // read without a caller-supplied context.
        return TinkerManager.getTinkerApplicationLike().getApplication();
    }

    /**
     * Stores a newly issued jwt, so the following requests carry it. A blank one is ignored.
     */
    public void refresh(String jwt, String token) {
        // The trimmed check also rejects whitespace-only values such as "  ", so a stored jwt is
        // never replaced by blanks.
        if (!TextUtils.isEmpty(jwt) && !TextUtils.isEmpty(jwt.trim())) {
            PreferencesUtils.putString(context(), SharePrefrenceConstants.LOGIN_USERID_JWT, jwt);
        }
    }

    public static void cancel(String tag) {
        // A null or empty tag does nothing.
        if (!TextUtils.isEmpty(tag)) {
            Call call = OkHttpCallManager.getInstance().getCall(tag);
            if (call != null) {
                call.cancel();
            }
            // The tag is removed even when no call was found under it.
            OkHttpCallManager.getInstance().removeCall(tag);
        }
    }

    public void get(String url, BaseHttpRequestCallback callback) {
        this.get(url, null, callback);
    }

    public void get(String url, RequestParams params, BaseHttpRequestCallback callback) {
        executeRequest(Method.GET, url, params, callback);
    }

    public void post(String url, BaseHttpRequestCallback callback) {
        this.post(url, null, callback);
    }

    public void post(String url, RequestParams params, BaseHttpRequestCallback callback) {
        executeRequest(Method.POST, url, params, callback);
    }

    private void executeRequest(Method method, final String url, RequestParams params, BaseHttpRequestCallback callback) {
        // A null or empty url sends nothing and never invokes the callback.
        if (!TextUtils.isEmpty(url)) {
            if (params == null) {
                // A fresh params object is made here so the header and cycle context below can
                // still be attached.
                params = new RequestParams();
            }
            params.setHttpCycleContext(new HttpCycleContext() {
                @Override
                public String getHttpTaskKey() {
                    return url;
                }
            });
            params.addHeader("jwt", PreferencesUtils.getString(context(), SharePrefrenceConstants.LOGIN_USERID_JWT, ""));
            new HttpTask(method, url, params, callback).execute();
        }
    }
}

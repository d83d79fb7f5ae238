/*
 * Wraps okhttpfinal to issue GET, POST, PUT, DELETE, HEAD and PATCH requests. Every overload
 * funnels into executeRequest, which fills in missing params, keys the task by its url, attaches
 * the saved login jwt as a header and starts an HttpTask. Static helpers cancel a tracked call by
 * tag and start file downloads. removeTask and removeAllDefaultRequest cancel tasks that
 * HttpTaskHandler holds under a key. The constructor is protected, so instances come from
 * subclasses or this package.
 */
package com.fendetra.corgi.http;

import cn.finalteam.okhttpfinal.BaseHttpRequestCallback;
import cn.finalteam.okhttpfinal.FileDownloadCallback;
import cn.finalteam.okhttpfinal.FileDownloadTask;
import cn.finalteam.okhttpfinal.HttpCycleContext;
import cn.finalteam.okhttpfinal.HttpTask;
import cn.finalteam.okhttpfinal.HttpTaskHandler;
import cn.finalteam.okhttpfinal.Method;
import cn.finalteam.okhttpfinal.OkHttpCallManager;
import cn.finalteam.okhttpfinal.RequestParams;
import cn.finalteam.toolsfinal.StringUtils;

import com.fendetra.commonmodule.util.PreferencesUtils;
import com.fendetra.corgi.MyApp;
import com.fendetra.corgi.constant.SharePrefrenceConstants;

import java.io.File;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class HttpRequest {

    /**
     * Source of the application object passed to PreferencesUtils when executeRequest reads the
     * stored jwt.
     */
    protected final MyApp mApplication;
    private String token;

    protected HttpRequest(MyApp application) {
        this.mApplication = application;
    }

    /**
     * Skips any tag that StringUtils.isEmpty rejects; otherwise cancels the call registered under
     * that tag in OkHttpCallManager, if one exists.
     */
    public static void cancel(String tag) {
        if (!StringUtils.isEmpty(tag)) {
            Call call = OkHttpCallManager.getInstance().getCall(tag);
            if (call != null) {
                call.cancel();
            }
            // Removal runs even when getCall returned null, so the tag entry is cleared whether or
            // not a call was found.
            OkHttpCallManager.getInstance().removeCall(tag);
        }
    }

    public static void download(String url, File storeFile) {
        download(url, storeFile, null);
    }

    /**
     * Starts a FileDownloadTask only when url is non-empty and storeFile is set. Otherwise it
     * returns silently and no callback ever fires. The two-argument form passes a null callback.
     */
    public static void download(String url, File storeFile, FileDownloadCallback callback) {
        if (!StringUtils.isEmpty(url) && storeFile != null) {
            FileDownloadTask downloadTask = new FileDownloadTask(url, storeFile, callback);
            downloadTask.execute();
        }
    }

    /**
     * Each shorter overload of get, post, put, delete, head and patch fills the missing params or
     * callback with null and forwards to its four-argument form.
     */
    public void get(String url) {
        this.get(url, null, null);
    }

    public void get(String url, RequestParams params) {
        this.get(url, params, null);
    }

    public void get(String url, BaseHttpRequestCallback callback) {
        this.get(url, null, callback);
    }

    public void get(String url, RequestParams params, BaseHttpRequestCallback callback) {
        executeRequest(Method.GET, url, params, callback);
    }

    public void post(String url) {
        this.post(url, null, null);
    }

    public void post(String url, RequestParams params) {
        this.post(url, params, null);
    }

    public void post(String url, BaseHttpRequestCallback callback) {
        this.post(url, null, callback);
    }

    public void post(String url, RequestParams params, BaseHttpRequestCallback callback) {
        executeRequest(Method.POST, url, params, callback);
    }

    public void put(String url) {
        this.put(url, null, null);
    }

    public void put(String url, RequestParams params) {
        this.put(url, params, null);
    }

    public void put(String url, BaseHttpRequestCallback callback) {
        this.put(url, null, callback);
    }

    public void put(String url, RequestParams params, BaseHttpRequestCallback callback) {
        executeRequest(Method.PUT, url, params, callback);
    }

    public void delete(String url) {
        this.delete(url, null, null);
    }

    public void delete(String url, RequestParams params) {
        this.delete(url, params, null);
    }

    public void delete(String url, BaseHttpRequestCallback callback) {
        this.delete(url, null, callback);
    }

    public void delete(String url, RequestParams params, BaseHttpRequestCallback callback) {
        executeRequest(Method.DELETE, url, params, callback);
    }

    public void head(String url) {
        this.head(url, null, null);
    }

    public void head(String url, RequestParams params) {
        this.head(url, params, null);
    }

    public void head(String url, BaseHttpRequestCallback callback) {
        this.head(url, null, callback);
    }

    public void head(String url, RequestParams params, BaseHttpRequestCallback callback) {
        executeRequest(Method.HEAD, url, params, callback);
    }

    public void patch(String url) {
        this.patch(url, null, null);
    }

    public void patch(String url, RequestParams params) {
        this.patch(url, params, null);
    }

    public void patch(String url, BaseHttpRequestCallback callback) {
        this.patch(url, null, callback);
    }

    public void patch(String url, RequestParams params, BaseHttpRequestCallback callback) {
        executeRequest(Method.PATCH, url, params, callback);
    }

    /**
     * An empty url makes the whole call a no-op, with no callback invoked. Otherwise a null params
     * becomes a fresh RequestParams, so the context and header can still be attached.
     */
    private void executeRequest(Method method, final String url, RequestParams params, BaseHttpRequestCallback callback) {
        if (!StringUtils.isEmpty(url)) {
            if (params == null) {
                params = new RequestParams();
            }
            // The context returns the url itself as the task key. A request to "/user/info" is
            // therefore keyed "/user/info", and passing that url to removeTask matches it.
            params.setHttpCycleContext(new HttpCycleContext() {
                @Override
                public String getHttpTaskKey() {
                    return url;
                }
            });
            //请求头附带已保存的登录jwt
            params.addHeader("jwt", PreferencesUtils.getString(mApplication.getApplication(), SharePrefrenceConstants.LOGIN_USERID_JWT, ""));
            // By now params carries the url-based key and the jwt header. That header is read
            // afresh from preferences on each call, and its value is empty when no jwt is saved.
            HttpTask httpTask = new HttpTask(method, url, params, callback);
            httpTask.execute();
        }
    }

    /**
     * Looks up the tasks stored under taskKey in HttpTaskHandler's map, and an unknown key does
     * nothing. For each task it cancels the call tagged with the task's url, then the task itself
     * unless already cancelled. Finally it drops the key.
     */
    public void removeTask(String taskKey) {

        Map<String, List<HttpTask>> tasks = HttpTaskHandler.getInstance().getTask();
        if (tasks.containsKey(taskKey)) {
            List<HttpTask> listTask = tasks.get(taskKey);

            // A null or empty list skips the loop but still reaches tasks.remove, so the key is
            // cleared either way.
            if (listTask != null && listTask.size() > 0) {
                for (HttpTask task : listTask) {
                    // cancel treats the url as an OkHttpCallManager tag; when no call is stored
                    // under it, only the tag removal happens.
                    cancel(task.getUrl());
                    if (!task.isCancelled()) {
                        task.cancel(true);
                    }
                }
            }

            tasks.remove(taskKey);
        }
    }

    /**
     * Does the same clean-up as removeTask, for every key: executeRequest keys each request by its
     * own url, so no task sits under a single default key.
     */
    public void removeAllDefaultRequest() {
        Map<String, List<HttpTask>> tasks = HttpTaskHandler.getInstance().getTask();
        for (String defaultKey : tasks.keySet()) {
            List<HttpTask> listTask = tasks.get(defaultKey);

            if (listTask != null && listTask.size() > 0) {
                for (HttpTask task : listTask) {
                    cancel(task.getUrl());
                    if (!task.isCancelled()) {
                        task.cancel(true);
                    }
                }
            }

            tasks.remove(defaultKey);
        }
    }
}

/*
 * Runs one HTTP call per task. onPreExecute registers the task in HttpTaskHandler under its group
 * key. doInBackground builds the request from RequestParams, registers the Call in
 * OkHttpCallManager by url and records the outcome in a ResponseData. onPostExecute unregisters
 * the task and maps that ResponseData to callback hooks. Query methods put form parts in the url;
 * the others send a JSON, multipart or form body.
 */
package cn.finalteam.okhttpfinal;

import android.os.AsyncTask;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.SocketTimeoutException;
import java.util.List;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Sends one request on a background thread. A 2xx answer is handed to HttpTaskAsyn1, which parses
 * it into the callback's type and calls onSuccess; any other outcome calls onFailure. onFinish
 * comes last either way, on the main thread.
 */
public class HttpTask extends AsyncTask<Void, Long, ResponseData> {
    private static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");

    private final Method method;
    private final String url;
    private final RequestParams params;
    private final BaseHttpRequestCallback callback;
    private final String requestKey;

    public HttpTask(Method method, String url, RequestParams params, BaseHttpRequestCallback callback) {
        this.method = method;
        this.url = url;
        // A null params becomes a fresh RequestParams, which already carries the common params and
        // headers, so buildRequest never sees null.
        this.params = params == null ? new RequestParams() : params;
        this.callback = callback;
        HttpCycleContext context = this.params.getHttpCycleContext();
        // Tasks without an HttpCycleContext share the default key, so they are grouped and found
        // together.
        this.requestKey = context != null ? context.getHttpTaskKey() : HttpTaskAsyn1.DEFAULT_HTTP_TASK_KEY;
    }

    public String getUrl() {
        return url;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        HttpTaskHandler.getInstance().addTask(requestKey, this);
    }

    @Override
    protected ResponseData doInBackground(Void... voids) {
        ResponseData data = new ResponseData();
        Call call = null;
        try {
            Request request = buildRequest();
            call = OkHttpFinal.getInstance().getOkHttpClient().newCall(request);
            // Registered by url so the running call can be looked up and cancelled.
            OkHttpCallManager.getInstance().addCall(url, call);
            try (Response response = call.execute()) {
                ResponseBody body = response.body();
                data.setCode(response.code());
                data.setMessage(response.message());
                data.setHeaders(response.headers());
                // The body is read fully here on the background thread; onPostExecute runs on the
                // main thread and only gets the string.
                data.setResponse(body == null ? "" : body.string());
                data.setSuccess(response.isSuccessful());
            }
        } catch (SocketTimeoutException e) {
            data.setTimeout(true);
            data.setMessage(e.getMessage());
        } catch (InterruptedIOException e) {
            // An interruption of a cancelled call is reported as a network error, any other
            // interruption as a timeout.
            data.setTimeout(!(call != null && call.isCanceled()));
            data.setNetworkError(call != null && call.isCanceled());
            data.setMessage(e.getMessage());
        } catch (IOException | IllegalArgumentException e) {
            ILogger.e(e);
            data.setNetworkError(true);
            data.setMessage(e.getMessage());
        } finally {
            // Another task for the same url may have replaced this entry, so only this task's own
            // call is removed.
            if (call != null && OkHttpCallManager.getInstance().getCall(url) == call) {
                OkHttpCallManager.getInstance().removeCall(url);
            }
        }
        return data;
    }

    private Request buildRequest() {
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl == null) {
            throw new IllegalArgumentException("bad url: " + url);
        }
        Request.Builder builder = new Request.Builder().headers(params.getHeaders());
        // DELETE uses the query only when no JSON body was set; with one it takes the body path
        // below. Files are not sent on query methods.
        boolean queryMethod = method == Method.GET || method == Method.HEAD
                || (method == Method.DELETE && params.getRequestBody() == null);
        if (queryMethod) {
            HttpUrl.Builder urlBuilder = httpUrl.newBuilder();
            for (Part part : params.getFormParams()) {
                urlBuilder.addQueryParameter(part.getKey(), part.getValue());
            }
            builder.url(urlBuilder.build());
            if (method == Method.HEAD) {
                builder.head();
            } else if (method == Method.DELETE) {
                builder.delete();
            } else {
                builder.get();
            }
            return builder.build();
        }
        builder.url(httpUrl);
        RequestBody body = buildBody();
        switch (method) {
            case PUT:
                builder.put(body);
                break;
            case PATCH:
                builder.patch(body);
                break;
            case DELETE:
                builder.delete(body);
                break;
            default:
                builder.post(body);
                break;
        }
        return builder.build();
    }

    private RequestBody buildBody() {
        // A JSON body wins over everything, then multipart when any file was added, then a plain
        // form; with no parts at all the form body is empty.
        if (params.getRequestBody() != null) {
            return RequestBody.create(params.getRequestBody(), JSON_TYPE);
        }
        List<Part> files = params.getFiles();
        if (!files.isEmpty()) {
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Part part : params.getFormParams()) {
                multipart.addFormDataPart(part.getKey(), part.getValue());
            }
            for (Part part : files) {
                multipart.addFormDataPart(part.getKey(), part.getFile().getName(),
                        RequestBody.create(part.getFile(), MediaType.parse("application/octet-stream")));
            }
            return multipart.build();
        }
        FormBody.Builder form = new FormBody.Builder();
        for (Part part : params.getFormParams()) {
            form.add(part.getKey(), part.getValue());
        }
        return form.build();
    }

    @Override
    protected void onCancelled(ResponseData responseData) {
        // A cancelled task only leaves the registry; no callback hook, not even onFinish, is
        // called.
        HttpTaskHandler.getInstance().removeTask(requestKey, this);
    }

    @Override
    protected void onPostExecute(ResponseData data) {
        super.onPostExecute(data);
        HttpTaskHandler.getInstance().removeTask(requestKey, this);
        if (callback == null) {
            return;
        }
        if (data.isSuccess()) {
            callback.onResponse(data.getResponse(), data.getHeaders());
            // onFinish is called from the parser task's onPostExecute so that it comes after the
            // parsed onSuccess.
            new HttpTaskAsyn1(data.getHeaders(), url, data.getResponse(), callback) {
                @Override
                protected void onPostExecute(Object result) {
                    super.onPostExecute(result);
                    callback.onFinish();
                }
            }.execute();
            return;
        }
        // A timeout maps to ERROR_RESPONSE_TIMEOUT and a network error to ERROR_RESPONSE_NULL;
        // otherwise a non-2xx response arrived and its status is the error code, e.g. 500 gives
        // onFailure(500, ...) with 500 in the message.
        if (data.isTimeout()) {
            callback.onFailure(BaseHttpRequestCallback.ERROR_RESPONSE_TIMEOUT, "连接超时");
        } else if (data.isNetworkError()) {
            callback.onFailure(BaseHttpRequestCallback.ERROR_RESPONSE_NULL, "网络异常");
        } else {
            callback.onFailure(data.getCode(), "服务器错误(" + data.getCode() + ")");
        }
        callback.onFinish();
    }
}

/*
 * Turns a response body that has already been fetched into the callback's declared type on a
 * background thread, and reports start, progress and outcome on the main thread. onPreExecute
 * stores the start time and calls onStart. doInBackground picks String passthrough, fastjson
 * JSONObject, JSONArray or bean parsing from callback.type. If parsing throws or yields null, it
 * sets parseFailed and returns the raw string. onPostExecute then reports either a failure or
 * success.
 */
package cn.finalteam.okhttpfinal;

import android.os.AsyncTask;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Date;

import okhttp3.Headers;

public class HttpTaskAsyn1<T> extends AsyncTask<T, Long, T> {
    public static final String DEFAULT_HTTP_TASK_KEY = "default_http_task_key";
    String result;
    BaseHttpRequestCallback callback;
    String url;

    public HttpTaskAsyn1(Headers headers, String url, String result, BaseHttpRequestCallback callback) {
        mHeards = headers;
        this.result = result;
        this.callback = callback;
        this.url = url;
    }

    Headers mHeards;
    long timeStart = 0;
    boolean parseFailed = false;

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        timeStart = (new Date()).getTime();
        if (callback != null) {
            callback.onStart();
        }
    }

    @Override
    protected T doInBackground(T... params) {
        // String callbacks get the raw body unchanged, so parseFailed stays false.
        if (callback.type == String.class) {
            return (T) result;
        }
        T resultParse = null;
        if (callback.type == JSONObject.class) {
            // Exceptions are swallowed here, so a throw and a null result both end up on the
            // failure path below.
            try {
                resultParse = (T) JSON.parseObject(result);
            } catch (Exception e) {
            }
            if (null != resultParse) {
                return resultParse;
            }
        } else if (callback.type == JSONArray.class) {
            try {
                resultParse = (T) JSON.parseArray(result);
            } catch (Exception e) {
            }
            if (null != resultParse) {
                return resultParse;
            }
        } else {
            try {
                // Every other type is bound as a bean through callback.type, and this branch logs
                // the exception.
                resultParse = (T) JSON.parseObject(result, callback.type);
            } catch (Exception e) {
                ILogger.e(e);
            }
            if (null != resultParse) {
                return resultParse;
            }

        }
        // This runs on the background thread. The failure is recorded here and reported by
        // onPostExecute on the main thread instead of onSuccess.
        parseFailed = true;

        return (T) result;
    }

    protected void updateProgress(int pro, long size, int over) {
        // The progress type is Long, so all three values are widened; (50, 1024, 0) arrives as
        // onProgress(50, 1024, false).
        publishProgress((long) pro, size, (long) over);
    }

    @Override
    protected void onProgressUpdate(Long... values) {
        super.onProgressUpdate(values);
        if (callback != null) {
            long pro = values[0];
            long size = values[1];
            long over = values[2];
            // Only an over value of exactly 1 means done.
            callback.onProgress((int) pro, size, over == 1);
        }
    }

    private void parseResponseBody(ResponseData responseData, BaseHttpRequestCallback callback) throws IllegalAccessException, InstantiationException {
    }

    @Override
    protected void onPostExecute(T s) {
        super.onPostExecute(s);

        // AsyncTask runs onPostExecute after doInBackground returns, so the flag set there is seen
        // here, and s is then ignored.
        if (parseFailed) {
            callback.onFailure(BaseHttpRequestCallback.ERROR_RESPONSE_JSON_EXCEPTION, "请重新登录");
            return;
        }

        // Both overloads fire on success, the headers variant first.
        callback.onSuccess(mHeards, s);
        callback.onSuccess(s);
    }

}

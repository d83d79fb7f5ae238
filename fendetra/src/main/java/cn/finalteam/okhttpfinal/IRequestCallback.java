/*
 * Callback contract for a request: failure code and message, typed success with or without
 * headers, raw response, progress, start and finish.
 */
package cn.finalteam.okhttpfinal;

import okhttp3.Headers;
import okhttp3.Response;

public interface IRequestCallback<T> {

    void onFailure(int code, String msg);

    void onSuccess(Headers headers, T t);

    void onSuccess(T t);

    void onFinish();

    void onResponse(String result, Headers headers);

    void onResponse(Response response, String result, Headers headers);

    void onProgress(int progress, long networkSpeed, boolean done);

    void onBackStart();

}

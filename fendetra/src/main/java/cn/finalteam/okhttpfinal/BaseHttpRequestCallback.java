package cn.finalteam.okhttpfinal;

import com.alibaba.fastjson.JSONObject;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;

import okhttp3.Headers;
import okhttp3.Response;

/**
 * Callback of a request. {@link #type} is the class the response body is parsed into: the type
 * argument a subclass gives, JSONObject when none is given. Every hook does nothing by default.
 */
public class BaseHttpRequestCallback<T> implements IRequestCallback<T> {

    /** The call failed before a response came: no connection, refused, cancelled. */
    public static final int ERROR_RESPONSE_NULL = 1001;
    /** The response was not valid JSON of the expected type (reported by HttpTaskAsyn1). */
    public static final int ERROR_RESPONSE_JSON_EXCEPTION = 1002;
    /** The call timed out. */
    public static final int ERROR_RESPONSE_TIMEOUT = 1003;
    /** The server answered with a status outside 2xx. */
    public static final int ERROR_RESPONSE_UNKNOWN = 1004;

    public Type type;

    public BaseHttpRequestCallback() {
        type = resolveType(getClass());
    }

    private static Type resolveType(Class<?> clazz) {
        Class<?> c = clazz;
        while (c != null && c != BaseHttpRequestCallback.class && c != Object.class) {
            Type superType = c.getGenericSuperclass();
            if (superType instanceof ParameterizedType) {
                Type arg = ((ParameterizedType) superType).getActualTypeArguments()[0];
                if (!(arg instanceof TypeVariable)) {
                    if (arg == Object.class) {
                        return JSONObject.class;
                    }
                    return arg;
                }
            }
            c = c.getSuperclass();
        }
        return JSONObject.class;
    }

    public void onStart() {
    }

    @Override
    public void onFailure(int errorCode, String msg) {
    }

    @Override
    public void onSuccess(Headers headers, T t) {
    }

    @Override
    public void onSuccess(T t) {
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void onResponse(String response, Headers headers) {
    }

    @Override
    public void onResponse(Response httpResponse, String response, Headers headers) {
    }

    @Override
    public void onProgress(int progress, long networkSpeed, boolean done) {
    }

    @Override
    public void onBackStart() {
    }
}

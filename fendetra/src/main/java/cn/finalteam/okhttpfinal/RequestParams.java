package cn.finalteam.okhttpfinal;

import com.alibaba.fastjson.JSON;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Headers;

/**
 * Parameters of one request. Form parts go into the query of GET/HEAD/DELETE and into the form
 * body of POST/PUT/PATCH; a request body set by one of the setRequestBody* methods is sent as
 * JSON instead of the form.
 */
public class RequestParams {
    private final List<Part> params = new ArrayList<>();
    private final List<Part> files = new ArrayList<>();
    private final Headers.Builder headers = new Headers.Builder();
    private HttpCycleContext httpCycleContext;
    private String requestBody;

    public RequestParams() {
        params.addAll(OkHttpFinal.getInstance().getCommonParams());
        headers.addAll(OkHttpFinal.getInstance().getCommonHeaders());
    }

    public RequestParams(HttpCycleContext httpCycleContext) {
        this();
        this.httpCycleContext = httpCycleContext;
    }

    public void addFormDataPart(String key, String value) {
        params.add(new Part(key, value));
    }

    public void addFormDataPart(String key, int value) {
        addFormDataPart(key, String.valueOf(value));
    }

    public void addFormDataPart(String key, long value) {
        addFormDataPart(key, String.valueOf(value));
    }

    public void addFormDataPart(String key, float value) {
        addFormDataPart(key, String.valueOf(value));
    }

    public void addFormDataPart(String key, double value) {
        addFormDataPart(key, String.valueOf(value));
    }

    public void addFormDataPart(String key, boolean value) {
        addFormDataPart(key, String.valueOf(value));
    }

    public void addFormDataPart(String key, File file) {
        if (file != null && file.exists()) {
            files.add(new Part(key, file));
        }
    }

    public void addHeader(String name, String value) {
        headers.set(name, value == null ? "" : value);
    }

    /**
     * A flat map of strings, sent as a JSON object.
     */
    public void setRequestBody(Map<String, String> body) {
        requestBody = JSON.toJSONString(body);
    }

    /**
     * Any object, serialized to JSON by fastjson.
     */
    public void setRequestBodyObject(Object body) {
        requestBody = JSON.toJSONString(body);
    }

    /**
     * JSON text of an array, sent as it is.
     */
    public void setRequestBodyArray(String jsonArray) {
        requestBody = jsonArray;
    }

    public String getRequestBody() {
        return requestBody;
    }

    public List<Part> getFormParams() {
        return params;
    }

    public List<Part> getFiles() {
        return files;
    }

    public Headers getHeaders() {
        return headers.build();
    }

    public HttpCycleContext getHttpCycleContext() {
        return httpCycleContext;
    }

    public void setHttpCycleContext(HttpCycleContext httpCycleContext) {
        this.httpCycleContext = httpCycleContext;
    }
}

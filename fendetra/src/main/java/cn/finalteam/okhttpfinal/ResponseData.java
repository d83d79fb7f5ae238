/*
 * Mutable result filled in by HttpTask on the background thread and read in onPostExecute to pick
 * the callback.
 */
package cn.finalteam.okhttpfinal;

import okhttp3.Headers;

/**
 * What a finished call left behind: the status, the body text and headers, or why it failed.
 */
public class ResponseData {
    /**
     * Stays 0 when no response arrived.
     */
    private int code;
    private String message;
    private String response;
    private Headers headers;
    /**
     * success is set only when a response arrived; timeout and networkError only by the exception
     * handlers. A non-2xx response leaves all three false, which selects the server-error branch
     * in HttpTask.
     */
    private boolean success;
    private boolean timeout;
    private boolean networkError;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    public Headers getHeaders() {
        return headers;
    }

    public void setHeaders(Headers headers) {
        this.headers = headers;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public boolean isTimeout() {
        return timeout;
    }

    public void setTimeout(boolean timeout) {
        this.timeout = timeout;
    }

    public boolean isNetworkError() {
        return networkError;
    }

    public void setNetworkError(boolean networkError) {
        this.networkError = networkError;
    }
}

/*
 * Settings fixed once from a Builder. OkHttpFinal.init reads the timeout and interceptors to build
 * the client, and each new RequestParams adds in the common params and headers.
 */
package cn.finalteam.okhttpfinal;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Headers;
import okhttp3.Interceptor;

/**
 * Settings shared by every request: common params and headers, timeout, interceptors.
 */
public class OkHttpFinalConfiguration {
    private final List<Part> commonParams;
    private final Headers commonHeaders;
    private final long timeout;
    private final List<Interceptor> interceptors;
    private final boolean debug;

    private OkHttpFinalConfiguration(Builder builder) {
        // The Builder's lists are stored as they are, so later changes to a list passed to a
        // setter show up here.
        this.commonParams = builder.commonParams;
        this.commonHeaders = builder.commonHeaders;
        this.timeout = builder.timeout;
        this.interceptors = builder.interceptors;
        this.debug = builder.debug;
    }

    public List<Part> getCommonParams() {
        return commonParams;
    }

    public Headers getCommonHeaders() {
        return commonHeaders;
    }

    public long getTimeout() {
        return timeout;
    }

    public List<Interceptor> getInterceptors() {
        return interceptors;
    }

    public boolean isDebug() {
        return debug;
    }

    public static class Builder {
        private List<Part> commonParams = new ArrayList<>();
        private Headers commonHeaders = new Headers.Builder().build();
        /**
         * Defaults: no common params or headers, 30000 ms timeout, no interceptors, debug off.
         */
        private long timeout = 30000;
        private List<Interceptor> interceptors = new ArrayList<>();
        private boolean debug;

        public Builder setCommenParams(List<Part> params) {
            // A null argument is ignored and the previous value kept; the header and interceptor
            // setters do the same.
            if (params != null) {
                this.commonParams = params;
            }
            return this;
        }

        public Builder setCommenHeaders(Headers headers) {
            if (headers != null) {
                this.commonHeaders = headers;
            }
            return this;
        }

        /**
         * In milliseconds, for connect, read and write alike.
         */
        public Builder setTimeout(long timeout) {
            // Not checked here; OkHttp treats 0 as no timeout and rejects a negative value when
            // the client is built.
            this.timeout = timeout;
            return this;
        }

        public Builder setInterceptors(List<Interceptor> interceptors) {
            if (interceptors != null) {
                this.interceptors = interceptors;
            }
            return this;
        }

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public OkHttpFinalConfiguration build() {
            return new OkHttpFinalConfiguration(this);
        }
    }
}

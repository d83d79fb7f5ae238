// Stand-in for the short-video VOD upload SDK (com.alibaba.sdk.android.vod.upload): retry and timeout settings.
package com.alibaba.sdk.android.vod.upload.session;

/**
 * The values are only stored; no upload in this stub retries or times out by them.
 */
public class VodHttpClientConfig {
    int maxRetryCount;
    int connectionTimeout;
    int socketTimeout;

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private final VodHttpClientConfig config = new VodHttpClientConfig();

        public Builder setMaxRetryCount(int maxRetryCount) {
            config.maxRetryCount = maxRetryCount;
            return this;
        }

        public Builder setConnectionTimeout(int connectionTimeout) {
            config.connectionTimeout = connectionTimeout;
            return this;
        }

        public Builder setSocketTimeout(int socketTimeout) {
            config.socketTimeout = socketTimeout;
            return this;
        }

        public VodHttpClientConfig build() {
            return config;
        }
    }
}

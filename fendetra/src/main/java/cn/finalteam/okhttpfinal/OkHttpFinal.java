/*
 * Lazily created singleton owning the configuration and the OkHttpClient built from it. Anything
 * that asks for the client, common params or headers before init gets a default configuration
 * built on the spot.
 */
package cn.finalteam.okhttpfinal;

import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

/**
 * Holds the one OkHttpClient all requests go through. init() may run again; the client is then
 * rebuilt from the new configuration.
 */
public class OkHttpFinal {
    private static OkHttpFinal instance;

    private OkHttpFinalConfiguration configuration;
    private OkHttpClient okHttpClient;

    private OkHttpFinal() {
    }

    public static synchronized OkHttpFinal getInstance() {
        if (instance == null) {
            instance = new OkHttpFinal();
        }
        return instance;
    }

    public synchronized void init(OkHttpFinalConfiguration configuration) {
        this.configuration = configuration;
        long timeout = configuration.getTimeout();
        // The one timeout value, in milliseconds, is used for connect, read and write; the default
        // 30000 gives 30 seconds each.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(timeout, TimeUnit.MILLISECONDS)
                .readTimeout(timeout, TimeUnit.MILLISECONDS)
                .writeTimeout(timeout, TimeUnit.MILLISECONDS);
        // Interceptors are added as application interceptors, in list order.
        for (Interceptor interceptor : configuration.getInterceptors()) {
            builder.addInterceptor(interceptor);
        }
        okHttpClient = builder.build();
    }

    private OkHttpFinalConfiguration getConfiguration() {
        if (configuration == null) {
            init(new OkHttpFinalConfiguration.Builder().build());
        }
        return configuration;
    }

    public synchronized OkHttpClient getOkHttpClient() {
        // Called for its side effect: it runs init with defaults if nothing has configured the
        // client yet.
        getConfiguration();
        return okHttpClient;
    }

    public List<Part> getCommonParams() {
        return getConfiguration().getCommonParams();
    }

    public Headers getCommonHeaders() {
        return getConfiguration().getCommonHeaders();
    }

    public boolean isDebug() {
        // Reads the field directly, so asking for the flag never triggers default initialization;
        // before init it is false.
        return configuration != null && configuration.isDebug();
    }
}

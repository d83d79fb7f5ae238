/*
 * Static logging shortcuts under one tag; the debug flag is checked on every call and is false
 * until OkHttpFinal is initialized.
 */
package cn.finalteam.okhttpfinal;

import android.util.Log;

/**
 * Logs only while the configuration's debug flag is set.
 */
public class ILogger {
    private static final String TAG = "OkHttpFinal";

    public static void d(String msg) {
        if (OkHttpFinal.getInstance().isDebug()) {
            Log.d(TAG, msg);
        }
    }

    public static void e(Throwable e) {
        if (OkHttpFinal.getInstance().isDebug()) {
            // A null message becomes "" and the throwable is still passed for its stack trace.
            Log.e(TAG, e.getMessage() == null ? "" : e.getMessage(), e);
        }
    }
}

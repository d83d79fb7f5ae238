/*
 * Offers level-gated static logging calls; each method returns early when LV_LOG is below its own
 * level.
 */
package com.fendetra.commonmodule;

public class Logger {

    /**
     * Levels run from 1 for assert to 6 for verbose. At 9 every check passes, while lowering this
     * to 4 would make v and d return early.
     */
    private static int LV_LOG = 9;

    private static String TAG = "CORGI_LOG";

    private static final int LV_ASSERT = 1;
    private static final int LV_ERROR = 2;
    private static final int LV_WARN = 3;
    private static final int LV_INFO = 4;
    private static final int LV_DEBUG = 5;
    private static final int LV_VERBOSE = 6;

    /**
     * Uses the shared CORGI_LOG tag.
     */
    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void v(String tag, String msg) {
        if (LV_LOG < LV_VERBOSE) return;

    }

    public static void d(String tag, String msg) {
        if (LV_LOG < LV_DEBUG) return;
    }

    public static void i(String tag, String msg) {
        if (LV_LOG < LV_INFO) return;
    }

    public static void w(String tag, String msg) {
        if (LV_LOG < LV_WARN) return;
    }

    public static void e(String tag, String msg) {
        if (LV_LOG < LV_ERROR) return;
    }

    public static void a(String tag, String msg) {
        if (LV_LOG < LV_ASSERT) return;
    }

}

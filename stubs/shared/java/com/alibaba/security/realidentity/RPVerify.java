// Stand-in for the real-person verification SDK (com.alibaba.security.realidentity). Plain: there is no
// camera or verification service here, so every verification ends as not verified (never as passed).
// The token of the last start is kept for a look.
package com.alibaba.security.realidentity;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class RPVerify {
    static final String CODE_UNAVAILABLE = "-1";
    static final String MSG_UNAVAILABLE = "verification service unavailable";

    /** The verify token of the last start call, or null. */
    public static volatile String lastToken;

    private RPVerify() {
    }

    public static void init(Context context) {
    }

    public static void start(Context context, String verifyToken, final RPEventListener listener) {
        lastToken = verifyToken;
        if (listener == null) return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onFinish(RPResult.AUDIT_NOT, CODE_UNAVAILABLE, MSG_UNAVAILABLE);
                listener.onFinish(RPResult.AUDIT_NOT, new ErrorCode(CODE_UNAVAILABLE, MSG_UNAVAILABLE));
            }
        });
    }
}

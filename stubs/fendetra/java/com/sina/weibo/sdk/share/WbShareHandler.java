// Stand-in for the Weibo SDK's WbShareHandler (sharing goes through the Weibo app). Plain stand-in:
// nothing is sent, so no share result ever comes back to doResultIntent; the last message handed
// over is kept for a look.
package com.sina.weibo.sdk.share;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

public class WbShareHandler {
    /** The message of the last shareMessage call, or null. */
    public static volatile WeiboMultiMessage lastShared;

    public WbShareHandler(Activity activity) {
    }

    public boolean registerApp() {
        return true;
    }

    public void shareMessage(WeiboMultiMessage message, boolean clientOnly) {
        lastShared = message;
    }

    public void doResultIntent(Intent intent, WbShareCallback callback) {
    }
}

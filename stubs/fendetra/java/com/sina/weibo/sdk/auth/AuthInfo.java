// Stand-in for the Weibo SDK's AuthInfo (app key, redirect URL and scope for the Weibo app).
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class AuthInfo {
    public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
    }
}

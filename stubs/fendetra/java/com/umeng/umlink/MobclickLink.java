// Stand-in for Umeng's MobclickLink (deep links resolved by a remote service). Plain stand-in: a link
// is never resolved, so the listener is not called.
package com.umeng.umlink;

import android.content.Context;
import android.net.Uri;

public class MobclickLink {
    public static void handleUMLinkURI(Context context, Uri uri, UMLinkListener listener) {
    }
}

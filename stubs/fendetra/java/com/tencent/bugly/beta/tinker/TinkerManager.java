// Stand-in for Bugly's TinkerManager: hands back the application-like delegate that the Tinker loader
// created and that installed itself through Beta.installTinker.
package com.tencent.bugly.beta.tinker;

import android.app.Application;

import com.tencent.tinker.entry.ApplicationLike;

public class TinkerManager {
    private static ApplicationLike applicationLike;

    public static void install(ApplicationLike like) {
        applicationLike = like;
    }

    public static ApplicationLike getTinkerApplicationLike() {
        return applicationLike;
    }

    public static Application getApplication() {
        return applicationLike == null ? null : applicationLike.getApplication();
    }
}

package com.fendetra.commonmodule.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.fendetra.commonmodule.bean.SimpleUserBean;

/**
 * Activity helpers.
 */
public class ActUtils {

    /**
     * True when there is no activity, or it is finishing or destroyed, so it can't show UI.
     */
    public static boolean isDestroy(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    /**
     * A context that is not an activity has no UI lifecycle and is never reported destroyed.
     */
    public static boolean isDestroy(Context context) {
        if (context instanceof Activity) {
            return isDestroy((Activity) context);
        }
        return context == null;
    }

    /**
     * Opens the profile of the user the bean names (its likeUserId).
     */
    public static void skipToUserPage(SimpleUserBean user, SimpleUserBean from, Activity activity) {
        if (isDestroy(activity) || user == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClassName(activity, "com.fendetra.corgi.activity.UserDetailActivtiyV2");
        intent.putExtra("userId", user.getLikeUserId());
        activity.startActivity(intent);
    }
}

package com.fendetra.commonmodule.util.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * The "draw over other apps" permission the floating ball needs.
 */
public class FloatPermissionManager {

    public boolean checkPermission(Context context) {
        return context != null && Settings.canDrawOverlays(context);
    }

    /**
     * Opens the system screen where the user grants it.
     */
    public void applyPermission(Activity activity) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + activity.getPackageName()));
        activity.startActivity(intent);
    }
}

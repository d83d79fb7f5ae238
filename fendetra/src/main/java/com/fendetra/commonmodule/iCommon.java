package com.fendetra.commonmodule;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

/**
 * Process and platform helpers.
 */
public class iCommon {

    /**
     * The name of the process with the given pid, or "" when it isn't running.
     */
    public static String getProcessName(Context context, int pid) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null && am.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return "";
    }

    public static boolean isApiLevelAbove17() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1;
    }
}

/*
 * Entry point for runtime permissions. requestPermission answers at once when every permission is
 * already held. Otherwise it stores the listener in the singleton's map under a random key and
 * starts PermissionActivity, passing the permissions, the key and the tip settings as extras. The
 * activity claims the listener with fetchListener, which removes it, so each key is used once.
 */
package com.fendetra.commonmodule.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.fendetra.commonmodule.PermissionListener;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Runtime permissions: granted ones are reported at once; otherwise PermissionActivity asks the
 * user and reports the answer to the listener.
 */
public class PermissionsUtil {

    private static PermissionsUtil instance;
    /**
     * Listeners cannot travel in an Intent, so they wait here until PermissionActivity claims them
     * by key.
     */
    private final Map<String, PermissionListener> listeners = new HashMap<>();

    public static synchronized PermissionsUtil getInstance() {
        if (instance == null) {
            instance = new PermissionsUtil();
        }
        return instance;
    }

    public void requestPermission(Context context, PermissionListener listener, String... permissions) {
        requestPermission(context, listener, permissions, true, null);
    }

    /**
     * @param showTip when the user refuses, explain with tip (title, text, and the two buttons:
     *                give up, or open the app's settings)
     */
    public void requestPermission(Context context, PermissionListener listener, String[] permissions, boolean showTip, TipInfo tip) {
        // A null listener makes the request do nothing, since no answer could be delivered.
        if (listener == null) {
            return;
        }
        if (hasPermission(context, permissions)) {
            listener.permissionGranted(permissions);
            return;
        }
        String key = UUID.randomUUID().toString();
        listeners.put(key, listener);
        Intent intent = new Intent(context, PermissionActivity.class);
        intent.putExtra(PermissionActivity.EXTRA_PERMISSIONS, permissions);
        intent.putExtra(PermissionActivity.EXTRA_KEY, key);
        intent.putExtra(PermissionActivity.EXTRA_SHOW_TIP, showTip);
        intent.putExtra(PermissionActivity.EXTRA_TIP, tip);
        // This flag is needed when context is not an Activity, for example the application
        // context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Returns true for an empty list, since no permission fails the check.
     */
    public static boolean hasPermission(Context context, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    PermissionListener fetchListener(String key) {
        return listeners.remove(key);
    }

    /**
     * Serializable so it can travel in the intent as an extra. The dialog uses the four strings as
     * its title, message, negative button text and positive button text.
     */
    public static class TipInfo implements Serializable {
        public final String title;
        public final String content;
        public final String cancel;
        public final String ensure;

        public TipInfo(String title, String content, String cancel, String ensure) {
            this.title = title;
            this.content = content;
            this.cancel = cancel;
            this.ensure = ensure;
        }
    }
}

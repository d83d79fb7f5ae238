/*
 * Runs one runtime permission request for PermissionsUtil. It reads the permissions and a listener
 * key from its intent, claims the listener and asks the system. It then reports permissionGranted
 * or permissionDenied and finishes. A denial may first show a dialog built from the TipInfo extra.
 * The listener survives configuration changes through onRetainNonConfigurationInstance, and the
 * saved tipShown flag lets a recreated activity show the dialog again.
 */
package com.fendetra.commonmodule.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.fendetra.commonmodule.PermissionListener;

/**
 * Screen-less activity that asks for the permissions PermissionsUtil passes it and reports the
 * answer to the waiting listener.
 */
public class PermissionActivity extends Activity {
    static final String EXTRA_PERMISSIONS = "permissions";
    static final String EXTRA_KEY = "key";
    static final String EXTRA_SHOW_TIP = "show_tip";
    static final String EXTRA_TIP = "tip";
    private static final int REQUEST_CODE = 64;
    private static final String STATE_TIP_SHOWN = "tip_shown";

    private String[] permissions;
    private PermissionListener listener;
    private boolean tipShown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        permissions = getIntent().getStringArrayExtra(EXTRA_PERMISSIONS);
        Object retained = getLastNonConfigurationInstance();
        // fetchListener removes the entry from the map, so after a rotation the key finds nothing
        // and the retained instance must be used instead.
        listener = retained != null ? (PermissionListener) retained
                : PermissionsUtil.getInstance().fetchListener(getIntent().getStringExtra(EXTRA_KEY));
        // Without permissions or a listener there is nobody to report to, so the activity closes
        // at once.
        if (permissions == null || listener == null) {
            finish();
            return;
        }
        // A saved state means the request was already made. Only a dialog that was on screen is
        // rebuilt, by replaying a denial.
        if (savedInstanceState == null) {
            ActivityCompat.requestPermissions(this, permissions, REQUEST_CODE);
        } else if (savedInstanceState.getBoolean(STATE_TIP_SHOWN)) {
            onRequestPermissionsResult(REQUEST_CODE, permissions, new int[]{PackageManager.PERMISSION_DENIED});
        }
    }

    @Override
    public Object onRetainNonConfigurationInstance() {
        return listener;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(STATE_TIP_SHOWN, tipShown);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] perms, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, perms, grantResults);
        if (requestCode != REQUEST_CODE) {
            return;
        }
        // An empty result array, as from an interrupted request, counts as denied. Otherwise every
        // entry must be granted.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            // Reports the permissions from the intent, not the perms argument, so a replayed
            // denial and a real result look the same to the listener.
            listener.permissionGranted(permissions);
            finish();
            return;
        }
        PermissionsUtil.TipInfo tip = (PermissionsUtil.TipInfo) getIntent().getSerializableExtra(EXTRA_TIP);
        // The tip is shown only when the showTip extra is true (true when absent) and a TipInfo
        // was passed.
        if (!getIntent().getBooleanExtra(EXTRA_SHOW_TIP, true) || tip == null) {
            listener.permissionDenied(permissions);
            finish();
            return;
        }
        tipShown = true;
        new AlertDialog.Builder(this)
                .setTitle(tip.title)
                .setMessage(tip.content)
                .setCancelable(false)
                .setNegativeButton(tip.cancel, (dialog, which) -> {
                    listener.permissionDenied(permissions);
                    finish();
                })
                .setPositiveButton(tip.ensure, (dialog, which) -> {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.parse("package:" + getPackageName()));
                    startActivity(intent);
                    // After the app settings screen opens, the listener still hears a denial. A
                    // later grant made in settings is not reported here.
                    listener.permissionDenied(permissions);
                    finish();
                })
                .show();
    }
}

package com.hyphenate.easeui.model;

import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * File access that differs across Android versions.
 */
public class EaseCompat {

    /**
     * A content:// uri of the file through the app's file provider, so other apps may read it.
     */
    public static Uri getUriForFile(Context context, File file) {
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", file);
    }
}

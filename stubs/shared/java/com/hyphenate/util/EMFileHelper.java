// Stand-in for the chat SDK's file helper (com.hyphenate.util.EMFileHelper): file and content uris.
package com.hyphenate.util;

import android.content.Context;
import android.net.Uri;

import com.hyphenate.chat.EMClient;

import java.io.File;
import java.io.InputStream;

public class EMFileHelper {
    private static final EMFileHelper INSTANCE = new EMFileHelper();

    public static EMFileHelper getInstance() {
        return INSTANCE;
    }

    /** The path of a file uri (or of a bare path); null for other uris. */
    public String getFilePath(Uri uri) {
        if (uri == null) return null;
        String scheme = uri.getScheme();
        if (scheme == null || "file".equals(scheme)) return uri.getPath();
        return null;
    }

    public boolean isFileExist(Uri uri) {
        if (uri == null) return false;
        String path = getFilePath(uri);
        if (path != null) return new File(path).exists();
        Context context = EMClient.getInstance().getContext();
        if (context == null) return false;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            return in != null;
        } catch (Exception e) {
            return false;
        }
    }

    public boolean isFileExist(String path) {
        return path != null && !path.isEmpty() && isFileExist(Uri.parse(path));
    }
}

// Stand-in for the chat SDK's image helper (com.hyphenate.util.ImageUtils).
package com.hyphenate.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.InputStream;

public class ImageUtils {
    private static InputStream open(Context context, Uri uri) throws Exception {
        String path = EMFileHelper.getInstance().getFilePath(uri);
        if (path != null) return new java.io.FileInputStream(path);
        return context.getContentResolver().openInputStream(uri);
    }

    /** The image's bounds only (outWidth/outHeight); null when it can't be read. */
    public static BitmapFactory.Options getBitmapOptions(Context context, Uri uri) {
        if (uri == null) return null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream in = open(context, uri)) {
            BitmapFactory.decodeStream(in, null, options);
            return options;
        } catch (Exception e) {
            return null;
        }
    }

    public static Bitmap getBitmapByUri(Context context, Uri uri, BitmapFactory.Options options) {
        if (uri == null) return null;
        try (InputStream in = open(context, uri)) {
            return BitmapFactory.decodeStream(in, null, options);
        } catch (Exception e) {
            return null;
        }
    }
}

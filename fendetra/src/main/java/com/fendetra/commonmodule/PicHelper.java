package com.fendetra.commonmodule;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * Bitmap helpers for sharing.
 */
public class PicHelper {

    /**
     * JPEG bytes of the bitmap, lowering the quality until they fit in maxKb (share thumbnails
     * have a size limit). An empty array for no bitmap.
     */
    public static byte[] bmpToByteArray(Bitmap bmp, int maxKb) {
        if (bmp == null) {
            return new byte[0];
        }
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        int quality = 100;
        bmp.compress(Bitmap.CompressFormat.JPEG, quality, output);
        while (output.size() > maxKb * 1024 && quality > 10) {
            output.reset();
            quality -= 10;
            bmp.compress(Bitmap.CompressFormat.JPEG, quality, output);
        }
        return output.toByteArray();
    }
}

// Stand-in for EasyImgCompress' GBMBKBUtil: a byte count as B, KB, MB or GB text.
package com.zs.easy.imgcompress.util;

import java.util.Locale;

public class GBMBKBUtil {
    public static String getSize(long size) {
        if (size < 1024) return size + "B";
        if (size < 1024 * 1024) return String.format(Locale.US, "%.2fKB", size / 1024f);
        if (size < 1024L * 1024 * 1024) return String.format(Locale.US, "%.2fMB", size / (1024f * 1024));
        return String.format(Locale.US, "%.2fGB", size / (1024f * 1024 * 1024));
    }
}

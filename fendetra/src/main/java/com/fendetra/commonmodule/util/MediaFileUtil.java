/*
 * Classifies a path or url as an image or a video by looking up its lowercased extension in two
 * fixed sets. Both checks share one extraction step, which first drops any query string.
 */
package com.fendetra.commonmodule.util;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Tells images from videos by the file name's extension.
 */
public class MediaFileUtil {

    private static final Set<String> IMAGE = new HashSet<>(Arrays.asList(
            "jpg", "jpeg", "png", "gif", "bmp", "webp", "heic", "heif"));
    private static final Set<String> VIDEO = new HashSet<>(Arrays.asList(
            "mp4", "m4v", "3gp", "3gpp", "3g2", "mkv", "webm", "avi", "mov", "flv", "wmv", "ts"));

    public static boolean isImageFileType(String path) {
        return IMAGE.contains(extension(path));
    }

    public static boolean isVideoFileType(String path) {
        return VIDEO.contains(extension(path));
    }

    private static String extension(String path) {
        if (path == null) {
            return "";
        }
        int query = path.indexOf('?');
        String clean = query >= 0 ? path.substring(0, query) : path;
        int dot = clean.lastIndexOf('.');
        // A dot before the last slash belongs to a directory, so "a.b/file" has no extension. A
        // null path also yields the empty string, which neither set contains.
        if (dot < 0 || dot < clean.lastIndexOf('/')) {
            return "";
        }
        // Locale.US keeps the lowercasing independent of the device language: "a/Clip.MP4?t=1"
        // gives "mp4".
        return clean.substring(dot + 1).toLowerCase(Locale.US);
    }
}

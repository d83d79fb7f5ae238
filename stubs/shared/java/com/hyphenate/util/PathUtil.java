// Stand-in for the chat SDK's storage folders (com.hyphenate.util.PathUtil): voice, image and file
// folders under the app's files dir once EMClient.init ran, under the temp dir before.
package com.hyphenate.util;

import android.content.Context;

import java.io.File;

public class PathUtil {
    private static final PathUtil INSTANCE = new PathUtil();
    private File root = new File(System.getProperty("java.io.tmpdir"), "chat");

    public static PathUtil getInstance() {
        return INSTANCE;
    }

    public void initDirs(Context context) {
        if (context != null) root = new File(context.getFilesDir(), "chat");
    }

    private File dir(String name) {
        File dir = new File(root, name);
        dir.mkdirs();
        return dir;
    }

    public File getVoicePath() {
        return dir("voice");
    }

    public File getImagePath() {
        return dir("image");
    }

    public File getFilePath() {
        return dir("file");
    }
}

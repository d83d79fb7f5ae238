package com.hyphenate.easeui.utils;

import android.os.Environment;

/**
 * Device helpers of the chat UI.
 */
public class EaseCommonUtils {

    /**
     * True when external storage is mounted and writable.
     */
    public static boolean isSdcardExist() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}

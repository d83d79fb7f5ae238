/*
 * Both public functions visit the internal cache dir and, only while external storage is mounted,
 * the external cache dir too. folderSize adds up file lengths recursively, and formatSize turns
 * the byte count into a two-decimal KB, MB or GB string. A null context gives "0KB" or does
 * nothing.
 */
package com.fendetra.corgi.util

import android.content.Context
import android.os.Environment
import java.io.File
import java.math.BigDecimal

/**
 * Size and removal of the app's cache folders (internal cache and, when mounted, external cache).
 */
object DataCleanManager {

    fun getTotalCacheSize(context: Context?): String {
        if (context == null) return formatSize(0.0)
        var size = folderSize(context.cacheDir)
        if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
            size += folderSize(context.externalCacheDir)
        }
        return formatSize(size.toDouble())
    }

    fun clearAllCache(context: Context?) {
        if (context == null) return
        deleteContents(context.cacheDir)
        if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
            deleteContents(context.externalCacheDir)
        }
    }

    private fun folderSize(file: File?): Long {
        if (file == null || !file.exists()) return 0
        if (!file.isDirectory) return file.length()
        // A directory whose listing comes back null counts as 0 bytes; each subfolder is summed by
        // recursion.
        return file.listFiles()?.sumOf { folderSize(it) } ?: 0
    }

    private fun deleteContents(dir: File?) {
        dir?.listFiles()?.forEach {
            if (it.isDirectory) deleteContents(it)
            // Children are deleted first, since File.delete removes a directory only when it is
            // empty; dir itself is kept.
            it.delete()
        }
    }

    /** 0 gives "0KB"; e.g. 1536 bytes gives "1.50KB". */
    private fun formatSize(size: Double): String {
        val kb = size / 1024
        if (kb < 1) return "0KB"
        val mb = kb / 1024
        if (mb < 1) return BigDecimal(kb).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB"
        val gb = mb / 1024
        // E.g. 3145728 bytes gives kb 3072, then mb 3.0, then gb under 1, so the result is
        // "3.00MB".
        if (gb < 1) return BigDecimal(mb).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB"
        return BigDecimal(gb).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB"
    }
}

/*
 * Saves bitmaps as JPEG files into app-specific picture or cache folders, and can render a view
 * into a bitmap. The folder paths are resolved from the application context when the object is
 * first used. Both save helpers delegate the writing to saveBitmap, which returns the absolute
 * path or null.
 */
package com.ralbenex.corgi.module.basic.utils

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.view.View

import com.ralbenex.libs.util.application

import java.io.File
import java.io.FileOutputStream

object FileUtil {

    /**
     * If the external Pictures directory is unavailable, the parent is null and the folder becomes
     * the relative path corgi.
     */
    private val cacheAlbumFolder =
        File(
            application.getExternalFilesDir(Environment.DIRECTORY_PICTURES)?.absolutePath,
            "corgi"
        )
    /**
     * Internal cache is used only when external storage is both not mounted and removable;
     * otherwise the external cache is used.
     */
    private val cacheImageFolder = File(
        if (Environment.getExternalStorageState() != Environment.MEDIA_MOUNTED
            && Environment.isExternalStorageRemovable()
        ) {
            application.cacheDir.absolutePath
        } else {
            application.externalCacheDir?.absolutePath ?: ""
        }, "images"
    )
    private val cacheVideoFolder = File(
        if (Environment.getExternalStorageState() != Environment.MEDIA_MOUNTED
            && Environment.isExternalStorageRemovable()
        ) {
            application.cacheDir.absolutePath
        } else {
            application.externalCacheDir?.absolutePath ?: ""
        }, "videos"
    )


    fun saveBitmap2Album(context: Context, bitmap: Bitmap): String? {
        val path = saveBitmap(bitmap, cacheAlbumFolder)
        if (path != null) {
            val file = File(path)
            // Adds the image to the media store with the file name as its title, then broadcasts a
            // scan request for the file.
            MediaStore.Images.Media.insertImage(
                context.contentResolver, file.absolutePath, file.name, ""
            )
            val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
            val uri: Uri = Uri.fromFile(file)
            intent.data = uri
            context.sendBroadcast(intent)
        }
        return path
    }

    fun saveBitmap2Cache(bitmap: Bitmap): String? {
        return saveBitmap(bitmap, cacheImageFolder)
    }

    fun getVideoCacheDirectory(): File {
        return cacheVideoFolder
    }

    fun saveBitmap(bitmap: Bitmap, directory: File): String? {
        // mkdir creates only the last level, so a missing parent makes the write throw and return
        // null.
        if (!directory.exists()) directory.mkdir()
        // Two saves in the same millisecond to one folder get the same name, and the later one
        // replaces the earlier.
        val fileName = System.currentTimeMillis().toString() + ".jpg"
        val file = File(directory, fileName)
        if (file.exists()) file.delete()
        var fos: FileOutputStream? = null
        return try {
            fos = FileOutputStream(file)
            // If compress fails, null is returned but the file opened above stays behind.
            if (bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)) {
                fos.flush()
                fos.close()
                file.absolutePath
            } else {
                null
            }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        } finally {
            fos?.flush()
            fos?.close()
        }
    }

    fun createViewBitmap(view: View, width: Int, height: Int): Bitmap? {
        var bitmap: Bitmap? = null
        try {
            // EXACTLY specs force the requested size, and the layout at the origin gives the view
            // that width and height for the bitmap.
            view.measure(
                View.MeasureSpec.makeMeasureSpec(
                    width, View.MeasureSpec.EXACTLY
                ), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)
            )
            view.layout(0, 0, view.measuredWidth, view.measuredHeight)
            // A zero width or height makes createBitmap throw, which is caught and turned into
            // null.
            bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            val c = Canvas(bitmap)
            // Transparent parts of the view come out white.
            c.drawColor(Color.WHITE)
            view.draw(c)
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
        return bitmap
    }
}

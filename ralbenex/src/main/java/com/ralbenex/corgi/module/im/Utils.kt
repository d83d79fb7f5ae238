/*
 * Helpers for chat image messages, built on the Hyphenate SDK file helpers, Glide and Android
 * display metrics. The uri checks and the persistable read grant feed getImageShowSize and the
 * message overload of showImage. Both pick the local image or its thumbnail, fill in missing
 * dimensions from the bitmap bounds, and size the view inside limits taken from the screen width.
 * The second showImage overload does that sizing together with the Glide load, and writes the size
 * into the ImageView's own layout params. imageToJpeg is separate: it re-encodes a source image
 * into a JPEG file. The object keeps no state, and every sizing call reads the screen metrics
 * again.
 */
package com.ralbenex.corgi.module.im

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMImageMessageBody
import com.hyphenate.chat.EMMessage
import com.hyphenate.util.EMFileHelper
import com.hyphenate.util.EMLog
import com.hyphenate.util.ImageUtils
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

object Utils {
    /**
     * get real file path
     */
    fun getFilePath(uri: Uri?): String? {
        // Resolution is left entirely to the SDK's EMFileHelper singleton.
        return EMFileHelper.getInstance().getFilePath(uri)
    }

    /**
     * 当前uri对应的file是否存在
     *
     * @param fileUri 文件路径
     * @return 结果
     */
    fun isFileExistByUri(fileUri: Uri?): Boolean {
        // Both sizing paths use this to decide whether to fall back from the full local image to
        // its thumbnail.
        return EMFileHelper.getInstance().isFileExist(fileUri)
    }

    private fun uriStartWithContent(fileUri: Uri): Boolean {
        // The scheme comparison ignores case, so "CONTENT" also matches; a null scheme gives
        // false.
        return "content".equals(fileUri.scheme, ignoreCase = true)
    }

    private fun getLastSubFromUri(fileUri: Uri?): String {
        if (fileUri == null) {
            return ""
        }
        val uriString = fileUri.toString()
        return if (uriString.contains("/")) {
            uriString.substring(uriString.lastIndexOf("/") + 1)
        } else ""
    }

    /**
     * 只针对Uri是以content开头的路径使用
     */
    fun takePersistableUriPermission(context: Context?, uri: Uri?): Uri? {
        // Returns the uri only when the persistent read grant succeeds. It returns null for a null
        // argument, for a non-content scheme, or when a SecurityException is caught and logged.
        // showImage ignores the result, so a failed grant does not stop display.
        if (context != null && uri != null) {
            return if (!uriStartWithContent(uri)) {
                null
            } else try {
                // 持久化授权
                context.contentResolver.takePersistableUriPermission(uri,
                    Intent.FLAG_GRANT_READ_URI_PERMISSION)
                uri
            } catch (e: SecurityException) {
                EMLog.e("EaseFileUtils", "takePersistableUriPermission failed e: " + e.message)
                null
            }
        }
        return null
    }

    /**
     * Index layout: 0 is width px, 1 is height px, 2 is densityDpi, 3 is density, 4 is
     * scaledDensity. getImageMaxSize reads only index 0.
     */
    fun getScreenInfo(context: Context): FloatArray {
        val mWindowManager = context.getSystemService("window")
                as WindowManager
        val array = FloatArray(5)
        val dm = DisplayMetrics()
        mWindowManager.defaultDisplay.getMetrics(dm)
        array[0] = dm.widthPixels.toFloat()
        array[1] = dm.heightPixels.toFloat()
        array[2] = dm.densityDpi.toFloat()
        array[3] = dm.density
        array[4] = dm.scaledDensity
        return array
    }

    /**
     * Both limits come from the screen width: the maximum width is a third of it and the maximum
     * height is half of it. A 1080 px wide screen gives a 360 by 540 box.
     */
    private fun getImageMaxSize(mContext: Context): IntArray {
        val info = getScreenInfo(mContext)
        return intArrayOf((info[0] / 3).toInt(), (info[0] / 2).toInt())
    }

    /**
     * Computes the same box as the second showImage but touches no view and loads nothing. It
     * returns WRAP_CONTENT params for non-image bodies or when both limits are zero.
     */
    fun getImageShowSize(context: Context, message: EMMessage): ViewGroup.LayoutParams {
        val lp = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT)
        if (message.body !is EMImageMessageBody) {
            return lp
        }
        val imageBody = message.body as EMImageMessageBody
        var imgWidth = imageBody.width
        var imgHeight = imageBody.height
        var file: Uri? = imageBody.localUri
        // The full local image is preferred, then the thumbnail. When neither exists the file
        // stays null, and only the stored dimensions can be used.
        if (!isFileExistByUri(file)) {
            file = imageBody.thumbnailLocalUri()
            if (!isFileExistByUri(file)) {
                file = null
            }
        }
        // Dimensions stored in the body win. Bitmap bounds are read only when either dimension is
        // zero; a failure is printed and leaves the values unchanged.
        if (imgWidth == 0 || imgHeight == 0) {
            var options: BitmapFactory.Options? = null
            try {
                options = ImageUtils.getBitmapOptions(context, file)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            if (options != null) {
                imgWidth = options.outWidth
                imgHeight = options.outHeight
            }
        }
        val ret = getImageMaxSize(context)
        val viewSetWid = ret[0]
        val viewSetHei = ret[1]
        var imgViewWid: Int
        var imgViewHei: Int
        // 按图片宽高比在最大尺寸内缩放，比例过于极端时使用固定尺寸
        val bar = viewSetWid.toFloat() * 1.0f / viewSetHei
        // A zero height divides by 1 instead, and a zero ratio becomes 1, which is treated as
        // square.
        val baz = imgWidth * 1.0f / if (imgHeight == 0) 1 else imgHeight
        val ratio = if (baz == 0f) 1.0f else baz
        // When the image is narrower than the box, the height fills the box and the width follows
        // the ratio. Box 360x540 (bar about 0.667): a 600x1200 image (ratio 0.5) gives 270x540,
        // and an 800x600 image (ratio about 1.333) gives 360x270.
        val zoom = ratio < bar
        val foo = viewSetHei.toFloat()
        val foo1 = viewSetWid.toFloat()
        imgViewWid = (if (zoom) foo * ratio else foo1).toInt()
        imgViewHei = (if (zoom) foo else foo1 / ratio).toInt()
        if (viewSetHei == 0 && viewSetWid == 0) {
            return lp
        }
        // With bar 0.667, a ratio above about 6.67 becomes full width and half that as height
        // (360x180). A ratio below about 0.167 becomes full height and half that as width
        // (270x540).
        if (bar / ratio < 0.1f) {
            imgViewWid = viewSetWid
            imgViewHei = imgViewWid / 2
        } else if (bar / ratio > 4.0f) {
            imgViewHei = viewSetHei
            imgViewWid = imgViewHei / 2
        }
        lp.width = imgViewWid
        lp.height = imgViewHei
        return lp
    }

    fun showImage(context: Context, imageView: ImageView, message: EMMessage):
            ViewGroup.LayoutParams {
        // A non-image body leaves the view untouched and returns its current params.
        if (message.body !is EMImageMessageBody) {
            return imageView.layoutParams
        }
        val imageBody = message.body as EMImageMessageBody
        var imgWidth = imageBody.width
        var imgHeight = imageBody.height
        var file: Uri? = imageBody.localUri
        // A read grant is attempted on each candidate before its existence is checked.
        takePersistableUriPermission(context, file)
        EMLog.e("tag",
            "current show small view big file: uri:$file exist: ${isFileExistByUri(file)}")
        if (!isFileExistByUri(file)) {
            file = imageBody.thumbnailLocalUri()
            takePersistableUriPermission(context, file)
            EMLog.e("tag",
                "current show small view thumbnail file: uri:$file exist: ${isFileExistByUri(file)}")
            if (!isFileExistByUri(file)) {
                file = null
            }
        }
        if (imgWidth == 0 || imgHeight == 0) {
            var options: BitmapFactory.Options? = null
            try {
                options = ImageUtils.getBitmapOptions(context, file)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            if (options != null) {
                imgWidth = options.outWidth
                imgHeight = options.outHeight
            }
        }
        // A remote fallback exists only when the SDK auto-downloads thumbnails: the thumbnail URL
        // if it is non-empty, else the full remote URL. Otherwise it is null, so with no local
        // file Glide is given null.
        val imageUrl =
            if (EMClient.getInstance().options.autodownloadThumbnail) if (!TextUtils.isEmpty(
                    imageBody.thumbnailUrl)) imageBody.thumbnailUrl else imageBody.remoteUrl else null
        return showImage(context, imageView, file, imageUrl, imgWidth, imgHeight)
    }

    /**
     * Mutates imageView.layoutParams in place and returns that same object. The local uri is
     * loaded when present, otherwise imageUrl.
     */
    fun showImage(context: Context, imageView: ImageView, imageUri: Uri?, imageUrl: String?,
            imgWidth: Int, imgHeight: Int): ViewGroup.LayoutParams {
        val ret = getImageMaxSize(context)
        val viewSetWid = ret[0]
        val viewSetHei = ret[1]
        var imgViewWid: Int
        var imgViewHei: Int
        val bar = viewSetWid.toFloat() * 1.0f / viewSetHei
        // Reset on every call, so a view switched to CENTER_CROP for an extreme ratio earlier gets
        // FIT_CENTER back.
        imageView.scaleType = ImageView.ScaleType.FIT_CENTER
        val baz = imgWidth * 1.0f / if (imgHeight == 0) 1 else imgHeight
        val ratio = if (baz == 0f) 1.0f else baz
        val zoom = ratio < bar
        val foo = viewSetHei.toFloat()
        val foo1 = viewSetWid.toFloat()
        imgViewWid = (if (zoom) foo * ratio else foo1).toInt()
        imgViewHei = (if (zoom) foo else foo1 / ratio).toInt()
        // When both limits are zero, the image loads unsized with no error drawable, and the
        // params stay as they were.
        if (viewSetHei == 0 && viewSetWid == 0) {
            when (context) {
                is Activity -> {
                    // No load is started for an Activity that is finishing or destroyed; any other
                    // Context always loads.
                    if (!context.isFinishing && !context.isDestroyed) {
                        Glide.with(context)
                            .load(imageUri ?: imageUrl)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(imageView)
                    }
                }
                else -> {
                    Glide.with(context)
                        .load(imageUri ?: imageUrl)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(imageView)
                }
            }
            return imageView.layoutParams
        }
        val layoutParams = imageView.layoutParams
        if (bar / ratio < 0.1f) {
            imageView.scaleType = ImageView.ScaleType.CENTER_CROP
            imgViewWid = viewSetWid
            imgViewHei = imgViewWid / 2
        } else if (bar / ratio > 4.0f) {
            imageView.scaleType = ImageView.ScaleType.CENTER_CROP
            imgViewHei = viewSetHei
            imgViewWid = imgViewHei / 2
        }
        layoutParams.width = imgViewWid
        layoutParams.height = imgViewHei
        // The sized load decodes at the computed box through override and shows
        // module_im_default_avatar on error.
        when (context) {
            is Activity -> {
                if (!context.isFinishing && !context.isDestroyed) {
                    Glide.with(context)
                        .load(imageUri ?: imageUrl)
                        .apply(RequestOptions().error(R.drawable.module_im_default_avatar))
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .override(layoutParams.width, layoutParams.height)
                        .into(imageView)
                }
            }
            else -> {
                Glide.with(context)
                    .load(imageUri ?: imageUrl)
                    .apply(RequestOptions().error(R.drawable.module_im_default_avatar))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .override(layoutParams.width, layoutParams.height)
                    .into(imageView)
            }
        }
        return layoutParams
    }

    /**
     * Declares IOException because opening or writing the destination stream can throw it.
     */
    @Throws(IOException::class)
    fun imageToJpeg(context: Context?, srcImg: Uri?, destFile: File?): Uri? {
        // An empty or unresolved path, or a missing file, sends decoding through
        // ImageUtils.getBitmapByUri instead.
        val filePath = getFilePath(srcImg) ?: ""
        val bitmap = if (!TextUtils.isEmpty(filePath) && File(filePath)
                .exists()) BitmapFactory.decodeFile(filePath,
            null) else ImageUtils.getBitmapByUri(context,
            srcImg,
            null)
        // When nothing decodes or no destination is given, srcImg is returned unchanged.
        return if (bitmap != null && destFile != null) {
            if (destFile.exists()) {
                destFile.delete()
            }
            val fout = FileOutputStream(destFile)
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fout)
            fout.flush()
            fout.close()
            Uri.fromFile(destFile)
        } else {
            srcImg
        }
    }
}

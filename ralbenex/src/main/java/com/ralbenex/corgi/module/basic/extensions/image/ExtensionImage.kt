/*
 * Extension functions wrap Glide to load network URLs or drawable resources into ImageViews, to
 * fetch images for callers through callbacks, and to open PhotoPreview viewers. Each ImageView
 * loader ties its request to the view via Glide.with(this) and chains thumbnail(), crop or blur
 * transformations, an optional size override and a placeholder resource used for both pending and
 * error states, then ends with into(). The Context helpers render into a CustomTarget and pass on
 * either a cache file path from FileUtil.saveBitmap2Cache or a Bitmap. The preview functions route
 * every page back through ImageView.load.
 */
package com.ralbenex.corgi.module.basic.extensions.image

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import androidx.core.graphics.drawable.toBitmap
import androidx.fragment.app.FragmentActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.wgw.photo.preview.PhotoPreview
import com.ralbenex.corgi.module.basic.R
import com.ralbenex.corgi.module.basic.utils.FileUtil
import jp.wasabeef.glide.transformations.BlurTransformation

/**
 * Each placeholder is passed to both error() and placeholder(), so a failed load looks the same as
 * one still in progress.
 */
private val placeholderImage = R.mipmap.module_basic_image_placeholder
private val placeholderAvatarSquare = R.mipmap.module_basic_image_placeholder_avatar_square
private val placeholderAvatarCircle = R.mipmap.module_basic_image_placeholder_avatar_circle
private val placeholderUserBackground = R.mipmap.module_basic_image_placeholder_user_background


/** OSS image processing style suffixes */
const val Pic400 = "?x-oss-process=style/thumbnail"
const val PicMask = "?x-oss-process=style/fuzzy" // Fuzzy mask map
const val PicMaskDeep = "?x-oss-process=style/fuzzy2" // Fuzzy mask map.deep
const val FocusPics = "?x-oss-process=style/focusPics"
const val Picthum = "?x-oss-process=style/userpics"

/**
 * For "a.jpg" the result is "a.jpg?x-oss-process=style/fuzzy"; the suffix is appended as-is.
 */
fun String.toPicMask() = "$this$PicMask"

/**
 * 小号头像
 */
fun ImageView.loadAvatar(url: String, width: Int = 200, height: Int = 200): Unit =
    with(Glide.with(this).load(url).thumbnail().centerCrop().override(width, height)) {
        // Inside with() the receiver is the RequestBuilder, so the label this@loadAvatar is needed
        // to reach the ImageView as the target.
        error(placeholderAvatarSquare).placeholder(placeholderAvatarSquare).into(this@loadAvatar)
    }

/**
 * sampling makes BlurTransformation shrink the bitmap by that factor before blurring, and the
 * small default override keeps the decoded image small as well.
 */
fun ImageView.loadAvatarByBlur(url: String, radius: Int = 16, sampling: Int = 6, width: Int = 60, height: Int = 60): Unit =
    with(Glide.with(this).load(url).thumbnail().override(width, height)) {
        error(placeholderAvatarSquare).placeholder(placeholderAvatarSquare)
            .transform(BlurTransformation(radius, sampling))
            .into(this@loadAvatarByBlur)
    }

/**
 * 圆形小号头像
 */
fun ImageView.loadAvatarByCircle(url: String, width: Int = 200, height: Int = 200): Unit =
    with(Glide.with(this).load(url).thumbnail().centerCrop().transform(CircleCrop()).override(width, height)) {
        error(placeholderAvatarCircle).placeholder(placeholderAvatarCircle).into(this@loadAvatarByCircle)
    }

/**
 * 圆形小号头像（模糊）
 */
fun ImageView.loadAvatarByCircleBlur(url: String, radius: Int = 16, sampling: Int = 6): Unit =
    with(Glide.with(this).load(url).thumbnail()) {
        // Transformations run in the order given: the blur is applied first and CircleCrop second,
        // so the circle's edge stays sharp and its corners stay transparent.
        error(placeholderAvatarCircle).placeholder(placeholderAvatarCircle)
            .transform(BlurTransformation(radius, sampling), CircleCrop())
            .into(this@loadAvatarByCircleBlur)
    }

/**
 * 背景图
 */
fun ImageView.loadUserBackground(url: String): Unit =
    with(Glide.with(this).load(url).thumbnail().centerCrop()) {
        error(placeholderUserBackground).placeholder(placeholderUserBackground).into(this@loadUserBackground)
    }

/**
 * Int.MIN_VALUE matches Glide's Target.SIZE_ORIGINAL, so passing it to override() decodes the
 * image at its source size.
 */
const val OriginalSize = Int.MIN_VALUE
/**
 * 如果不设置 宽 高，则按原图尺寸加载
 */
fun ImageView.load(url: String, width: Int = OriginalSize, height: Int = OriginalSize, placeholderResId: Int = placeholderImage) {
    // skipMemoryCache(true) makes each call decode again, while DiskCacheStrategy.ALL stores both
    // the source and the transformed result on disk.
    Glide.with(this).load(url).thumbnail()
        .centerCrop()
        .error(placeholderResId)
        .placeholder(placeholderResId)
        .override(width, height)
        .skipMemoryCache(true)
        .diskCacheStrategy(DiskCacheStrategy.ALL)
        .into(this)
}

/**
 * Unlike the other loaders, this one takes a drawable resource id rather than a URL.
 */
fun ImageView.loadByBlur(resourceId: Int, radius: Int = 16, sampling: Int = 6, width: Int = OriginalSize, height: Int = OriginalSize): Unit =
    with(Glide.with(this).load(resourceId).thumbnail().override(width, height)) {
        error(placeholderImage).placeholder(placeholderImage)
            .transform(BlurTransformation(radius, sampling))
            .into(this@loadByBlur)
    }

/**
 * ImageView 圆角
 *
 * @param roundingRadius 圆角半径-具体效果与图片大小有关
 */
fun ImageView.loadRoundedCorners(url: String, roundingRadius: Int) {
    // CenterCrop comes before RoundedCorners so the corners are rounded on the already cropped
    // bitmap and are not cut away by the crop.
    Glide.with(this).load(url).thumbnail()
        .transform(CenterCrop(), RoundedCorners(roundingRadius))
        .error(placeholderImage).placeholder(placeholderImage)
        .skipMemoryCache(true)
        .diskCacheStrategy(DiskCacheStrategy.ALL)
        .into(this)
}

/**
 * 视频缩略图
 */
fun Context.getVideoCover(localPath: String, callback: (cache: String) -> Unit) {
    // The callback only runs when the frame decodes and the cache save returns a non-null path; if
    // either step fails, the caller is not notified.
    Glide.with(this).asBitmap().load(localPath).into(object : CustomTarget<Bitmap>() {
        override fun onLoadCleared(placeholder: Drawable?) {}
        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
            val path = FileUtil.saveBitmap2Cache(resource)
            if (path != null) {
                callback(path)
            }
        }
    })
}

/**
 * 将远程图片模糊变换后生成本地文件（包括中心等比裁剪），回调本地的图片路径
 */
fun Context.getImageByBlur(url: String, radius: Int = 16, sampling: Int = 6, width: Int = OriginalSize, height: Int = OriginalSize, callback: (cache: String) -> Unit) {
    // The bitmap is cropped first and blurred second, so the blur works on the cropped area at the
    // override size.
    Glide.with(this).asBitmap().load(url)
        .transform(CenterCrop(), BlurTransformation(radius, sampling))
        .override(width, height)
        .into(object : CustomTarget<Bitmap>() {
            override fun onLoadCleared(placeholder: Drawable?) {}
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                val path = FileUtil.saveBitmap2Cache(resource)
                if (path != null) {
                    callback(path)
                }
            }
        })
}

/**
 * The callback can receive the decoded Bitmap, the placeholder converted to a Bitmap, or null on
 * failure.
 */
fun Context.getBitmap(
    url: String, width: Int = OriginalSize, height: Int = OriginalSize,
    placeholder: Int = R.mipmap.module_basic_image_placeholder,
    transformations: Array<Transformation<Bitmap>> = emptyArray(),
    callback: (bitmap: Bitmap?) -> Unit
) {
    var requestBuilder = Glide.with(this).asBitmap().load(url)
        .placeholder(placeholder)
        .override(width, height)
    // If the array is empty, the request keeps Glide's default processing and transform() is not
    // called.
    if (!transformations.isNullOrEmpty())
        requestBuilder = requestBuilder.transform(* transformations)
    requestBuilder.into(object : CustomTarget<Bitmap>() {
        // Whatever drawable is passed when the target is cleared gets converted to a bitmap; an
        // OriginalSize dimension falls back to the intrinsic size. For example, width 300, height
        // OriginalSize and an 100x80 drawable give a 300x80 bitmap.
        override fun onLoadCleared(drawable: Drawable?) {
            callback(drawable?.let {
                it.toBitmap(
                    if (width == OriginalSize) it.intrinsicWidth else width,
                    if (height == OriginalSize) it.intrinsicHeight else height
                )
            })
        }
        override fun onLoadFailed(errorDrawable: Drawable?) {
            callback(null)
        }
        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
            callback(resource)
        }
    })
}

/** Context 扩展 */
/**
 * 预加载图片
 */
fun Context.preloadImage(url: String) {
    // preload() fetches the URL at original size into Glide's caches, with no view attached.
    Glide.with(this).load(url).preload()
}

/** Activity 扩展 */
/**
 * 简单缩放预览
 */
fun FragmentActivity.previewPicture(url: String, view: ImageView) {
    // Each page of the preview is rendered through loadPreviewImage.
    PhotoPreview.with(this).sources(url).imageLoader(::loadPreviewImage)
        .build()
        .show(view)
}

/**
 * The source is whatever sources() was given, turned into a string and loaded with load()'s
 * defaults: original size, center crop and the general placeholder.
 */
private fun loadPreviewImage(position: Int, source: Any?, imageView: ImageView) {
    imageView.load(source.toString())
}

/**
 * 简单缩放预览多张图片，可设置默认定位
 */
fun FragmentActivity.previewPictures(position: Int = 0, urls: List<String>, view: View) {
    // defaultShowPosition is an index into urls, so the viewer opens on urls[position].
    PhotoPreview.with(this)
        .sources(urls)
        .indicatorType(1)
        .defaultShowPosition(position)
        .imageLoader(::loadPreviewPicturesImage)
        .build()
        .show(view)
}

/**
 * Each URL from urls is loaded the same way as in the single-image preview.
 */
private fun loadPreviewPicturesImage(position: Int, source: Any?, imageView: ImageView) {
    imageView.load(source.toString())
}

/**
 * 清除 ImageView 上的 Glide 加载请求
 */
fun ImageView.clearByGlide() = Glide.with(this).clear(this)

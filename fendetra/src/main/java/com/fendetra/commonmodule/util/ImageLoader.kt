/*
 * Lets the XPopup image viewer load pictures through Glide: each item it passes must be a PicBean,
 * whose picUrl is either shown at original size with a placeholder or downloaded to a cache file.
 */
package com.fendetra.commonmodule.util

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.fendetra.commonmodule.R
import com.fendetra.commonmodule.bean.PicBean
import com.lxj.xpopup.interfaces.XPopupImageLoader
import java.io.File

class ImageLoader : XPopupImageLoader {
    /**
     * uri is cast to PicBean, so any other item type throws ClassCastException.
     */
    override fun loadImage(position: Int, uri: Any, imageView: ImageView) {
        //必须指定Target.SIZE_ORIGINAL，否则无法拿到原图
        Glide.with(imageView).load((uri as PicBean).picUrl)
                .apply(RequestOptions()
                .placeholder(R.mipmap.bg_empty_square)
                .override(Target.SIZE_ORIGINAL))
                .into(imageView)
    }

    //返回图片加载过后的缓存文件 这个可能需要在子线程调用
    override fun getImageFile(context: Context, uri: Any): File? {
        try {
            // get() blocks until the download ends; any failure, the cast included, is printed and
            // yields null.
            return Glide.with(context).downloadOnly().load((uri as PicBean).picUrl).submit().get()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }
}

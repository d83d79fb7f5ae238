/*
 * Each public share call loads a thumbnail for the activity through Glide, then hands that bitmap
 * and the Bundle from params to the matching share helper. withThumb is the common path: it stops
 * when there is no context, picks the activity's first picture or the app icon, and runs the share
 * lambda from the load callback.
 */
package com.fendetra.corgi.util

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.fendetra.commonmodule.ShareWeiBoHelper
import com.fendetra.commonmodule.ShareWxHelper
import com.fendetra.commonmodule.bean.ActivityBean
import com.fendetra.corgi.MyApp
import com.fendetra.corgi.R

/**
 * Shares an activity's web page to WeChat (chat or moments) or Weibo, with its first picture as
 * the thumbnail.
 */
object ShareHelper {

    fun shareWeChatWith(context: Context?, bean: ActivityBean) {
        withThumb(context, bean) { ShareWxHelper().shareWeb(context, true, params(bean), it) }
    }

    fun shareWeChatFriendsWith(context: Context?, bean: ActivityBean) {
        withThumb(context, bean) { ShareWxHelper().shareWeb(context, false, params(bean), it) }
    }

    fun shareWeiBoWith(context: Context?, bean: ActivityBean) {
        withThumb(context, bean) {
            // The context must be an Activity here, or the cast throws ClassCastException; the one
            // thumbnail is passed for both bitmap arguments.
            ShareWeiBoHelper().shareToWeibo(context as Activity, true, true, params(bean), it, it)
        }
    }

    private fun params(bean: ActivityBean): Bundle {
        val bundle = Bundle()
        // The link carries the activity id and the user id held by the app instance as query
        // parameters.
        bundle.putString("shareUrl", "https://www.sharesite.example/share?type=active&activityId=" + bean.id +
                "&userId=" + MyApp.instance().userInfo.userId)
        bundle.putString("title", bean.title)
        bundle.putString("description", bean.content)
        return bundle
    }

    private fun withThumb(context: Context?, bean: ActivityBean, share: (Bitmap) -> Unit) {
        if (context == null) return
        val pic = AppUtils.fetchActivityFirstPic(bean)
        Glide.with(context).asBitmap()
            .load(if (pic.isNullOrEmpty()) R.mipmap.icon_corgi else pic)
            .override(200, 200)
            .into(object : SimpleTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    // share runs only when a bitmap arrives, so a failed load shares nothing.
                    share(resource)
                }
            })
    }
}

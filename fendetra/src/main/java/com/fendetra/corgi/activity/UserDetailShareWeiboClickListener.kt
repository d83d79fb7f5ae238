/*
 * Click handler that logs the share event and passes the bundle from the Ref to
 * ShareWeiBoHelper.shareToWeibo, with both flags false and an empty string argument.
 */
package com.fendetra.corgi.activity

import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.View

import com.fendetra.commonmodule.ShareWeiBoHelper
import com.fendetra.corgi.R
import com.umeng.analytics.MobclickAgent

import kotlin.jvm.internal.Ref

internal class UserDetailShareWeiboClickListener(
        private val activity: UserDetailActivity,
        private val bundle: Ref.ObjectRef<Bundle>) :(View?)->Unit{
    override fun invoke(v: View?) {
        MobclickAgent.onEvent(activity.mContext,"ACT_my_userdata_share")
        // The image is the avatar set by UserDetailAvatarTarget, or icon_corgi if that avatar has
        // not loaded yet.
        ShareWeiBoHelper().shareToWeibo(activity.mActivity,
                false,false,bundle.element,"",
                activity.avatar ?: BitmapFactory.decodeResource(activity.resources,R.mipmap.icon_corgi))
    }
}

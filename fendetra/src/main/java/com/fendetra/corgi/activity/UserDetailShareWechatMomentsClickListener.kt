/*
 * Click handler that logs the same analytics event as the other share buttons and calls shareWeb
 * with false. This flag value is the only difference from the WeChat listener.
 */
package com.fendetra.corgi.activity

import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.View

import com.fendetra.commonmodule.ShareWxHelper
import com.fendetra.corgi.R
import com.umeng.analytics.MobclickAgent

import kotlin.jvm.internal.Ref

internal class UserDetailShareWechatMomentsClickListener(
        private val activity: UserDetailActivity,
        private val bundle: Ref.ObjectRef<Bundle>) : (View?)->Unit{
    override fun invoke(v: View?) {
        MobclickAgent.onEvent(activity.mContext,"ACT_my_userdata_share")
        // The bundle is read from the Ref at click time. The image is icon_corgi if avatar is
        // still null.
        ShareWxHelper().shareWeb(activity.mActivity, false, bundle.element,
                activity.avatar ?: BitmapFactory.decodeResource(activity.resources, R.mipmap.icon_corgi))
    }
}

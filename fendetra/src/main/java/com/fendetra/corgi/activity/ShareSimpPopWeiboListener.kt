/*
 * Click handler that shares the bundle's content to Weibo through ShareWeiBoHelper and then closes
 * the share popup. The image is the activity's firstPic, or the decoded icon_corgi resource when
 * firstPic is null.
 */
package com.fendetra.corgi.activity

import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.View
import com.fendetra.commonmodule.ShareWeiBoHelper
import com.fendetra.corgi.R
import kotlin.jvm.internal.Ref.ObjectRef

class ShareSimpPopWeiboListener(val owner: ShareSimpPopListener,
                                val bundle: ObjectRef<Bundle>) : (View?) -> Unit {
    override fun invoke(view: View?) {
        // The helper is created on the first tap and stored on the activity, so later taps reuse
        // the same instance.
        if (owner.activity.shareWeiBoHelper == null) {
            owner.activity.shareWeiBoHelper = ShareWeiBoHelper()
        }
        owner.activity.shareWeiBoHelper?.shareToWeibo(owner.activity.mActivity, false, false, bundle.element, "", owner.activity.firstPic
                ?: BitmapFactory.decodeResource(owner.activity.resources, R.mipmap.icon_corgi))
        owner.popHelper.element.popView?.dismiss()
    }
}

/*
 * Click handler that shares the bundle's web content through a new ShareWxHelper, using firstPic
 * or the icon_corgi resource as the image, then closes the popup. It differs from
 * ShareSimpPopWxTimelineListener only in passing true as the second argument of shareWeb.
 */
package com.fendetra.corgi.activity

import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.View
import com.fendetra.commonmodule.ShareWxHelper
import com.fendetra.corgi.R
import kotlin.jvm.internal.Ref.ObjectRef

class ShareSimpPopWxSessionListener(val owner: ShareSimpPopListener,
                                    val bundle: ObjectRef<Bundle>) : (View?) -> Unit {
    override fun invoke(view: View?) {
        ShareWxHelper().shareWeb(owner.activity.mActivity, true, bundle.element, owner.activity.firstPic
                ?: BitmapFactory.decodeResource(owner.activity.resources, R.mipmap.icon_corgi))
        owner.popHelper.element.popView?.dismiss()
    }
}

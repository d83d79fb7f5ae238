/*
 * Click handler that logs the ACT_my_userdata_share event and shares the bundle from the shared
 * holder as a web page through ShareWxHelper.
 */
package com.fendetra.corgi.activity

import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.View
import com.fendetra.commonmodule.ShareWxHelper
import com.fendetra.corgi.R
import com.umeng.analytics.MobclickAgent
import kotlin.jvm.internal.Ref

class SharePopWxFirstClick(
    private val owner: UserDetailActivtiyV2,
    private val bundle: Ref.ObjectRef<Bundle>
) : (View?) -> Unit {
    override fun invoke(view: View?) {
        MobclickAgent.onEvent(owner.mContext, "ACT_my_userdata_share")
        // It differs from SharePopWxSecondClick only in passing true here; the image is the
        // owner's avatar, or icon_corgi when avatar is null.
        ShareWxHelper().shareWeb(
            owner.mActivity,
            true,
            bundle.element,
            if (owner.avatar == null) BitmapFactory.decodeResource(
                owner.resources,
                R.mipmap.icon_corgi
            ) else owner.avatar!!
        )
    }
}

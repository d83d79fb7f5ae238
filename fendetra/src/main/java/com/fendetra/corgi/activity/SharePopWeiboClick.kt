/*
 * Click handler that logs the ACT_my_userdata_share event and shares the bundle from the shared
 * holder to Weibo through ShareWeiBoHelper.
 */
package com.fendetra.corgi.activity

import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.View
import com.fendetra.commonmodule.ShareWeiBoHelper
import com.fendetra.corgi.R
import com.umeng.analytics.MobclickAgent
import kotlin.jvm.internal.Ref

class SharePopWeiboClick(
    private val owner: UserDetailActivtiyV2,
    private val bundle: Ref.ObjectRef<Bundle>
) : (View?) -> Unit {
    /**
     * The bundle is read from its holder on each click, so it reflects the latest stored value.
     */
    override fun invoke(view: View?) {
        MobclickAgent.onEvent(owner.mContext, "ACT_my_userdata_share")
        // The image is the owner's avatar bitmap when it is set, and otherwise the bundled
        // icon_corgi resource.
        ShareWeiBoHelper().shareToWeibo(
            owner.mActivity,
            false,
            false,
            bundle.element,
            "",
            if (owner.avatar == null) BitmapFactory.decodeResource(
                owner.resources,
                R.mipmap.icon_corgi
            ) else owner.avatar!!
        )
    }
}

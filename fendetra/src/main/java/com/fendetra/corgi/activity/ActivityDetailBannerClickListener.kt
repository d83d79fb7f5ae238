/*
 * Opens UserPicsShowActivity when a banner image is tapped, passing the adapter's whole image list
 * as a JSON string, the tapped position as "index", and "hideEdit" set to true.
 */
package com.fendetra.corgi.activity

import android.view.View
import org.jetbrains.anko.startActivity

internal class ActivityDetailBannerClickListener(private val adapter: ActivityDetailActivity.BannerAdapter, private val position: Int) : View.OnClickListener {

    override fun onClick(it: View?) {
        it!!.context.startActivity<UserPicsShowActivity>("pics" to com.alibaba.fastjson.JSON.toJSONString(adapter.mImgList), "index" to position, "hideEdit" to true)
    }

}

/*
 * Click listener that only shows a fixed warning toast on MainActivity; it sends no request.
 */
package com.fendetra.corgi.activity

import android.view.View
import com.fendetra.commonmodule.util.ToastUtil

internal class ClearInfoHintClick(private val activity: MainActivity) : View.OnClickListener {
    override fun onClick(p1: View?) {
        ToastUtil.showToast(activity, "提示：注销后信息全部清空！")
    }
}

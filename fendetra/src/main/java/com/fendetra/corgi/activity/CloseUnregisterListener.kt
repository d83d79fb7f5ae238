package com.fendetra.corgi.activity

import android.view.View

/**
 * The "关闭" button of the account-deletion notice: the deletion keeps running and the popup closes
 * itself, so nothing else happens here.
 */
internal class CloseUnregisterListener(private val activity: MainActivity) : View.OnClickListener {
    override fun onClick(p1: View?) {
    }
}

/*
 * Click listener that asks HttpHelper to cancel the registration and hands the result to
 * CancelRegisterCallback.
 */
package com.fendetra.corgi.activity

import android.view.View
import com.fendetra.corgi.http.HttpHelper

internal class CancelPushClick(private val activity: MainActivity) : View.OnClickListener {
    override fun onClick(p1: View?) {
        HttpHelper.getInstance().cancelRegister(CancelRegisterCallback(activity))
    }
}

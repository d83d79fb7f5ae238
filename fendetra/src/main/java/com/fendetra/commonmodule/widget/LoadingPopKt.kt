@file:JvmName("LoadingPopKt")

package com.fendetra.commonmodule.widget

import android.annotation.SuppressLint
import android.content.Context

import com.lxj.xpopup.XPopup

/**
 * One app-wide instance, rebuilt whenever it is shown on a different context.
 */
@SuppressLint("StaticFieldLeak")
var pop: LoadingPop? = null

fun showLoading(context: Context) {
    if (pop == null || pop?.context !== context) {
        pop = LoadingPop(context)
    }
    // isDestroyOnDismiss(false) keeps the shared instance reusable after hideLoading.
    XPopup.Builder(context)
            .moveUpToKeyboard(false)
            .enableDrag(false)
            .isDestroyOnDismiss(false)
            .asCustom(pop)
            .show()
}

fun hideLoading() {
    // Does nothing when no loading popup exists or it is already hidden.
    if (pop != null && pop?.isShow == true) {
        pop?.dismiss()
    }
}

// Also called on a context: context.showLoading().
@JvmName("showLoadingOn")
fun Context.showLoading() {
    showLoading(this)
}

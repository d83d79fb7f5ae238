/*
 * Shows a centered popup built from the pop_simple_center layout, which the base CenterPopupView
 * inflates using getImplLayoutId.
 */
package com.fendetra.library_widget.pop

import android.content.Context
import android.widget.TextView
import com.fendetra.library_widget.R
import com.lxj.xpopup.core.CenterPopupView

/**
 * 简单的问题弹窗 点击确定按钮关闭
 */
class SimpleQuesCenterPopup(context: Context) : CenterPopupView(context) {
    override fun getImplLayoutId(): Int {
        return R.layout.pop_simple_center
    }

    override fun onCreate() {
        super.onCreate()
        val tvConfirm: TextView = findViewById(R.id.tv_confirm)
        // Confirm only closes the popup; no result is reported to any caller.
        tvConfirm.setOnClickListener { dismiss() }
    }
}

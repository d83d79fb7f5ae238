/*
 * Builds the error-state view registered under ViewType.ERROR, inflating the error layout without
 * attaching it to the parent.
 */
package com.ralbenex.corgi.module.basic.state

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.ralbenex.corgi.module.basic.R
import com.ralbenex.libs.ui.state.LoadingStateView
import com.ralbenex.libs.ui.state.ViewType

class ErrorViewDelegate : LoadingStateView.ViewDelegate(ViewType.ERROR) {
    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup): View {
        val contentView: View = inflater.inflate(R.layout.module_basic_layout_error, parent, false)
        // The listener is read when the button is tapped; if none is set, the tap does nothing.
        contentView.findViewById<View>(R.id.btn_reload).setOnClickListener { onReloadListener?.onReload() }
        return contentView
    }
}

package com.ralbenex.corgi.module.basic.state

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.ralbenex.corgi.module.basic.databinding.ModuleBasicLayoutEmptyBinding
import com.ralbenex.libs.ui.state.LoadingStateView
import com.ralbenex.libs.ui.state.ViewType

/**
 * The empty state: a picture and its text; a tap reloads when a reload listener is set.
 */
class EmptyViewDelegate : LoadingStateView.ViewDelegate(ViewType.EMPTY) {
    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup): View {
        val binding = ModuleBasicLayoutEmptyBinding.inflate(inflater, parent, false)
        binding.root.setOnClickListener { onReloadListener?.onReload() }
        return binding.root
    }
}
